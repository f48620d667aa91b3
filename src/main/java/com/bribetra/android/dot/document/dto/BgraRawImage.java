/*
 * Holds a raw image as a byte array of four bytes per pixel together with its size, and refuses
 * any pair whose byte count does not match. It can be built from a size and bytes, or from a
 * connector RawImage by taking that image's width, height and bytes. The array is stored and
 * returned as the same reference, so writes through getBytes change this image.
 */
package com.bribetra.android.dot.document.dto;

import androidx.annotation.NonNull;

import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.sam.ocr.connector.dto.RawImage;

public final class BgraRawImage {

    @NonNull
    private final ImageSize size;

    @NonNull
    private final byte[] bytes;

    private BgraRawImage(@NonNull final ImageSize size, @NonNull final byte[] bytes) {
        if (size == null) {
            throw new IllegalArgumentException("'size' must not be null");
        }

        if (bytes == null) {
            throw new IllegalArgumentException("'bytes' must not be null");
        }

        // If calculatePixels returns 6, the array must hold exactly 24 bytes; 23 or 25 throws
        // IllegalArgumentException.
        if (bytes.length != size.calculatePixels() * 4) {
            throw new IllegalArgumentException("'bytes.length' must equals 'size.calculatePixels() * 4'");
        }

        this.size = size;

        this.bytes = bytes;
    }

    @NonNull
    public static BgraRawImage of(@NonNull final ImageSize size,
                                  @NonNull final byte[] bytes) {
        return new BgraRawImage(size, bytes);
    }

    @NonNull
    public static BgraRawImage of(@NonNull final RawImage rawImage) {
        // Goes through the same constructor, so a RawImage whose byte count is not four per pixel
        // is rejected here too.
        ImageSize imageSize = ImageSize.of(rawImage.getWidth(), rawImage.getHeight());

        return new BgraRawImage(imageSize, rawImage.getBytes());
    }

    @NonNull
    public byte[] getBytes() {
        return bytes;
    }

    @NonNull
    public ImageSize getSize() {
        return size;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the byte count, never the pixel bytes.
        return "BgraRawImage{" +
                "size=" + size +
                ", bytes.length=" + bytes.length +
                '}';
    }
}
