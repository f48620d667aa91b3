package com.bribetra.android.commons.image.model;

/**
 * Clockwise rotation of an image in quarter turns.
 */
public enum ImageRotation {
    NO_ROTATION(0),
    CLOCKWISE_90(90),
    CLOCKWISE_180(180),
    CLOCKWISE_270(270);

    private final int degrees;

    ImageRotation(int degrees) {
        this.degrees = degrees;
    }

    /**
     * Maps 0, 90, 180 or 270 degrees (any multiple of 360 added) to its rotation; other angles
     * throw IllegalArgumentException.
     */
    public static ImageRotation of(int degrees) {
        int normalized = ((degrees % 360) + 360) % 360;
        for (ImageRotation rotation : values()) {
            if (rotation.degrees == normalized) {
                return rotation;
            }
        }
        throw new IllegalArgumentException("Unsupported rotation: " + degrees);
    }
}
