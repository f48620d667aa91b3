/*
 * Declares cutting a rectangular region out of a BgraRawImage and returning that region as a
 * non-null BgraRawImage.
 */
package com.bribetra.android.dot.document.image;

import androidx.annotation.NonNull;

import com.bribetra.android.commons.geometry.model.Rect;
import com.bribetra.android.dot.document.dto.BgraRawImage;

public interface BgraRawImageCropper {

    @NonNull
    BgraRawImage crop(@NonNull final BgraRawImage bgraRawImage, @NonNull final Rect rect);
}
