package com.bribetra.android.commons.camera.model;

/**
 * How the camera preview fills its container: CENTER_CROP covers it and crops the overflow,
 * CENTER_INSIDE fits inside it and leaves bars.
 */
public enum ScaleType {
    CENTER_CROP,
    CENTER_INSIDE
}
