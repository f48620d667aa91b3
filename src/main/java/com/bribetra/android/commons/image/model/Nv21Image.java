/*
 * An immutable NV21 frame: its size, its rotation and the raw bytes. The constructor rejects nulls
 * and any byte array whose length is not width * height * 1.5, which is a full-size luma plane
 * plus interleaved chroma at a quarter resolution. The array is stored and returned as the same
 * reference, so changes made by callers show through.
 */
package com.bribetra.android.commons.image.model;

public final class Nv21Image {

    private final ImageSize size;
    private final ImageRotation rotation;
    private final byte[] bytes;

    private Nv21Image(ImageSize size, ImageRotation rotation, byte[] bytes) {
        if (size == null) {
            throw new IllegalArgumentException("'size' must not be null");
        }

        if (rotation == null) {
            throw new IllegalArgumentException("'rotation' must not be null");
        }

        if (bytes == null) {
            throw new IllegalArgumentException("'bytes' must not be null");
        }

        // The product is cast after multiplying by 1.5, e.g. 640x480 requires 460800 bytes; for
        // odd products the fraction is cut off, e.g. 3x3 requires 13.
        final int expectedBytesLength = (int) (size.getWidth() * size.getHeight() * 1.5D);
        if (bytes.length != expectedBytesLength) {
            throw new IllegalArgumentException("'bytes.length' must equals 'width * height * 1.5'");
        }

        this.size = size;
        this.rotation = rotation;
        this.bytes = bytes;
    }

    public ImageSize getSize() {
        return size;
    }

    public ImageRotation getRotation() {
        return rotation;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /*
     * Return size as it would be displayed in preview
     */
    public ImageSize calculateImageSizeInUprightPosition() {
        // Quarter turns swap the dimensions; any other rotation returns the same size instance.
        switch (rotation) {
            case CLOCKWISE_90:
            case CLOCKWISE_270:
                return ImageSize.of(size.getHeight(), size.getWidth());
            default:
                return size;
        }
    }

    public static Nv21Image of(ImageSize imageSize, ImageRotation rotation, byte[] bytes) {
        return new Nv21Image(imageSize, rotation, bytes);
    }

}
