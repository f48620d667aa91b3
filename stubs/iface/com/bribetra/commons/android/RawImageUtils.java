// Stand-in for the native face engine's Java layer, which cannot be had here: BGR images to and from Android bitmaps.
package com.bribetra.commons.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bribetra.commons.img.RawBGRImage;

public final class RawImageUtils {

    private RawImageUtils() {
    }

    public static Bitmap toBitmap(RawBGRImage image) {
        int[] pixels = new int[image.width * image.height];
        for (int p = 0; p < pixels.length; p++) {
            int i = p * 3;
            pixels[p] = Color.rgb(image.data[i + 2] & 0xff, image.data[i + 1] & 0xff, image.data[i] & 0xff);
        }
        return Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Alpha is dropped.
     */
    public static RawBGRImage toRawBGRImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bgr = new byte[pixels.length * 3];
        for (int p = 0; p < pixels.length; p++) {
            bgr[p * 3] = (byte) Color.blue(pixels[p]);
            bgr[p * 3 + 1] = (byte) Color.green(pixels[p]);
            bgr[p * 3 + 2] = (byte) Color.red(pixels[p]);
        }
        return new RawBGRImage(width, height, bgr);
    }
}
