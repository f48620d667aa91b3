/*
 * Two image formats, each paired with an int code, so that equalsInt can match a raw format value
 * against a constant.
 */
package com.bribetra.android.commons.image.model;

import com.bribetra.commons.EnumUtils;

public enum ImageFormat implements EnumUtils.IntComparable {

    JPEG(256),
    YUV(17);

    private int androidImgFormat;

    ImageFormat(int androidImgFormat) {
        this.androidImgFormat = androidImgFormat;
    }

    @Override
    public boolean equalsInt(int value) {
        return value == androidImgFormat;
    }

}
