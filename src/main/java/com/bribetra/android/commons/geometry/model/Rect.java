/*
 * Instances come only from of, and the edges are not checked. Width and height are the differences
 * between the edges, and contains tests half-open ranges.
 */
package com.bribetra.android.commons.geometry.model;

/**
 * Immutable pixel rectangle given by its edges; right and bottom lie outside it.
 */
public final class Rect {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    private Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Rect of(int left, int top, int right, int bottom) {
        return new Rect(left, top, right, bottom);
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * For example, of(10, 20, 30, 50) gives a width of 20 and a height of 30. A right edge below
     * the left edge gives a negative width.
     */
    public int calculateWidth() {
        return right - left;
    }

    public int calculateHeight() {
        return bottom - top;
    }

    /**
     * With of(10, 20, 30, 50), the point (29, 49) is inside, but (30, 20) is not, because the
     * right edge is excluded.
     */
    public boolean contains(int x, int y) {
        return x >= left && x < right && y >= top && y < bottom;
    }
}
