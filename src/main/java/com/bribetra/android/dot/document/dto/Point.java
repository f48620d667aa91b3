/*
 * Instances come only from of, with no range check on the coordinates. The text form shows both
 * fractions.
 */
package com.bribetra.android.dot.document.dto;

import androidx.annotation.NonNull;

/**
 * A position as fractions of an image's width and height.
 */
public final class Point {

    private final double x;

    private final double y;

    private Point(final double x, final double y) {
        this.x = x;

        this.y = y;
    }

    @NonNull
    public static Point of(final double x, final double y) {
        return new Point(x, y);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, of(0.5, 0.25) prints as Point{x=0.5, y=0.25}.
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
