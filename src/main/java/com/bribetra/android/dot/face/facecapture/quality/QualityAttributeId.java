package com.bribetra.android.dot.face.facecapture.quality;

/**
 * Face qualities that a capture can require, each configured by a QualityAttributeConfiguration.
 */
public enum QualityAttributeId {
    LIGHT,
    FACE_CONFIDENCE,
    POSITION,
    PROXIMITY,
    YAW_ANGLE,
    PITCH_ANGLE,
    EYE_STATUS,
    MOUTH_STATUS,
    BRIGHTNESS,
    CONTRAST,
    SHADOW,
    SHARPNESS,
    UNIQUE_INTENSITY_LEVELS,
    GLASS_STATUS,
    BACKGROUND_UNIFORMITY
}
