package com.bribetra.android.dot.document.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bribetra.android.dot.document.dto.BgraRawImage;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class DefaultBgraBitmapConverter implements BgraBitmapConverter {

    private static int[] toArgbInts(@NonNull final byte[] bgraPixels) {
        // One int per 4 bytes. BgraRawImage guarantees the length is a multiple of 4.
        int[] argbInts = new int[bgraPixels.length / 4];

        // The fourth byte of each pixel is never read. The output alpha is always forced to 0xFF.
        for (int i = 0; i < bgraPixels.length; i += 4) {
            final byte b = bgraPixels[i];

            final byte g = bgraPixels[i + 1];

            final byte r = bgraPixels[i + 2];

            // The ints are copied into the bitmap in native (little-endian) byte order,
            // so blue goes to bits 16-23 and red to bits 0-7 to land as R, G, B, A in memory.
            argbInts[i / 4] = (0xFF << 24) | ((b & 0xFF) << 16) | ((g & 0xFF) << 8) | (r & 0xFF);
        }

        return argbInts;
    }

    @NonNull
    private static Buffer toIntBuffer(@NonNull final byte[] bgraPixels) {
        return IntBuffer.wrap(toArgbInts(bgraPixels));
    }

    @Override
    @NonNull
    public Bitmap toBitmap(@NonNull final BgraRawImage bgraRawImage) {
        if (bgraRawImage == null) {
            throw new IllegalArgumentException("'bgraRawImage' must not be null");
        }

        Buffer buffer = toIntBuffer(bgraRawImage.getBytes());

        // ARGB_8888 stores 4 bytes per pixel, which matches one int per pixel in the buffer.
        Bitmap bitmap = Bitmap.createBitmap(
                bgraRawImage.getSize().getWidth(),
                bgraRawImage.getSize().getHeight(), Bitmap.Config.ARGB_8888);

        // The buffer holds exactly width*height ints starting at position 0, which is what
        // copyPixelsFromBuffer consumes.
        bitmap.copyPixelsFromBuffer(buffer);

        return bitmap;
    }
}
