// Stand-in for the native face engine's Java layer, which cannot be had here: a sub-pixel image position.
package com.bribetra.iface;

import com.bribetra.commons.geom.Point;

public final class Position {

    private final float x;
    private final float y;

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Point toPoint() {
        return new Point(Math.round(x), Math.round(y));
    }
}
