package com.bribetra.android.dot.face.livenesscheck.animation;

import android.graphics.drawable.Drawable;

/**
 * Holds a drawable with a position and an alpha, as properties an ObjectAnimator can animate by
 * name ("x", "y", "alpha"). The alpha is applied to the drawable.
 */
public class DrawableHolder {

    private final Drawable drawable;
    private int x;
    private int y;
    private int alpha = 255;

    public DrawableHolder(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        drawable.setAlpha(alpha);
    }
}
