package com.bribetra.android.dot.face.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes JPEG data to bitmaps. A decode failure gives null.
 */
public class Bitmaps {

    public static Bitmap fromJpeg(byte[] jpeg) {
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Decodes and scales the image to exactly width x height.
     */
    public static Bitmap fromJpeg(byte[] jpeg, int width, int height) {
        Bitmap bitmap = fromJpeg(jpeg);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
