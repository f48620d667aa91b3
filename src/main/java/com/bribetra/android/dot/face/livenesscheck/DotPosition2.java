/*
 * Holds a dot position on a two-by-two grid and reports each coordinate as a percentage.
 */
package com.bribetra.android.dot.face.livenesscheck;

public class DotPosition2 {
    private int x;
    private int y;

    public DotPosition2(int x, int y) {
        // Each coordinate must be exactly 0 or 1. For example, (1, 2) throws.
        if (((x != 0) && (x != 1)) || (y != 0) && (y != 1)) {
            throw new IllegalArgumentException("Liveness positions must be only 0 or 1");
        }

        this.x = x;
        this.y = y;
    }

    public int getX() {
        // Scales the grid index to percent: 1 becomes 100 and 0 stays 0. toString shows the raw
        // index instead.
        return x * 100;
    }

    public int getY() {
        return y * 100;
    }

    @Override
    public String toString() {
        return "DotPosition {x=" + x + ", y=" + y + "}";
    }
}
