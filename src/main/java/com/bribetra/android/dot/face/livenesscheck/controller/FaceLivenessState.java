package com.bribetra.android.dot.face.livenesscheck.controller;

/**
 * How the face in front of the camera stands for the liveness check.
 */
public enum FaceLivenessState {
    OK,
    TOO_CLOSE,
    TOO_FAR,
    NO_FACE,
    LOST,
    LOW_QUALITY_FACE
}
