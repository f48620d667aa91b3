/*
 * Instances come only from of, and the values are neither checked nor clamped to 0..1. Width and
 * height are edge differences, still as fractions of the image.
 */
package com.bribetra.android.commons.geometry.model;

/**
 * Immutable rectangle whose edges are fractions of an image's width and height (0..1).
 */
public final class RelativeRect {

    private final double left;
    private final double top;
    private final double right;
    private final double bottom;

    private RelativeRect(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static RelativeRect of(double left, double top, double right, double bottom) {
        return new RelativeRect(left, top, right, bottom);
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    /**
     * For example, of(0.25, 0.1, 0.75, 0.6) gives a width of 0.5 and a height of 0.5. Multiply by
     * the image width to get pixels.
     */
    public double calculateWidth() {
        return right - left;
    }

    public double calculateHeight() {
        return bottom - top;
    }
}
