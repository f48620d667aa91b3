package com.bribetra.android.dot.face.facemodel;

/**
 * Position of one face landmark in the full image, in pixels.
 */
public final class FaceFeaturePoint {

    private final float x;
    private final float y;

    FaceFeaturePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
