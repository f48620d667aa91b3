/*
 * Lists thirteen attributes: six image measures, then the eye and mouth states, three head angles
 * and background uniformity.
 */
package com.bribetra.android.dot.face.facemodel;

/**
 * ICAO attributes that DetectedFace.createIcaoAttributes can compute.
 */
public enum IcaoAttributeId {
    SHARPNESS,
    BRIGHTNESS,
    CONTRAST,
    UNIQUE_INTENSITY_LEVELS,
    SHADOW,
    SPECULARITY,
    EYE_STATUS_RIGHT,
    EYE_STATUS_LEFT,
    MOUTH_STATUS,
    ROLL_ANGLE,
    YAW_ANGLE,
    PITCH_ANGLE,
    BACKGROUND_UNIFORMITY
}
