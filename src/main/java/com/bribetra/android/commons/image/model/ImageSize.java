/*
 * An immutable width and height pair, created through of. The constructor rejects non-positive
 * values, so every instance is at least 1x1, and calculateWidthToHeightRatio can never divide by
 * zero. Equality and hash code use both fields.
 */
package com.bribetra.android.commons.image.model;

public final class ImageSize {

    private final int width;
    private final int height;

    private ImageSize(int width, int height) {
        if (width <= 0) {
            throw new IllegalArgumentException("'width' must not be <= 0");
        }
        if (height <= 0) {
            throw new IllegalArgumentException("'height' must not be <= 0");
        }

        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageSize imageSize = (ImageSize) o;

        if (width != imageSize.width) return false;
        if (height != imageSize.height) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "ImageSize{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Plain int multiplication, e.g. 640x480 gives 307200.
     */
    public int calculatePixels() {
        return width * height;
    }

    /**
     * The double cast keeps the fraction, e.g. 1920x1080 gives about 1.778 rather than 1.
     */
    public double calculateWidthToHeightRatio() {
        return width / (double) height;
    }

    public static ImageSize of(int width, int height) {
        return new ImageSize(width, height);
    }

}
