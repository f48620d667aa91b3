package com.bribetra.android.commons.camera.model;

import java.io.Serializable;

/**
 * Immutable camera size in pixels. Serializable, because the argument objects that carry it are
 * stored in fragment bundles.
 */
public final class CameraSize implements Serializable {

    private final int width;
    private final int height;

    private CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static CameraSize of(int width, int height) {
        return new CameraSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
