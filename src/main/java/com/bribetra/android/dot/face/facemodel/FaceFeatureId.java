/*
 * Names nineteen face landmarks in a fixed order: eyes, nose tip, mouth, eyebrows, then the face
 * outline. Each constant's ordinal is its place in this list.
 */
package com.bribetra.android.dot.face.facemodel;

/**
 * Face landmarks that DetectedFace.createFaceFeatures reports.
 */
public enum FaceFeatureId {
    /**
     * The eye points run across the face from the right eye's outer corner to the left eye's outer
     * corner, and the eyebrow and outline points run right to left in the same way.
     */
    RIGHT_EYE_OUTER_CORNER,
    RIGHT_EYE_CENTRE,
    RIGHT_EYE_INNER_CORNER,
    LEFT_EYE_INNER_CORNER,
    LEFT_EYE_CENTRE,
    LEFT_EYE_OUTER_CORNER,
    NOSE_TIP,
    MOUTH_RIGHT_CORNER,
    MOUTH_CENTER,
    MOUTH_LEFT_CORNER,
    MOUTH_UPPER_EDGE,
    MOUTH_LOWER_EDGE,
    RIGHT_EYEBROW_OUTER_END,
    RIGHT_EYEBROW_INNER_END,
    LEFT_EYEBROW_INNER_END,
    LEFT_EYEBROW_OUTER_END,
    FACE_RIGHT_EDGE,
    FACE_CHIN_TIP,
    FACE_LEFT_EDGE
}
