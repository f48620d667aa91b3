package com.bribetra.android.dot.face.view.overlay;

import android.graphics.Canvas;

/**
 * One layer drawn by an overlay view. Hidden until made visible.
 */
public abstract class OverlayFeature {

    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void draw(Canvas canvas);
}
