package com.bribetra.android.dot.face.facemodel;

/**
 * Represents a face attribute: its score and whether the face met the attribute's conditions.
 */
public final class FaceAttribute {

    private final boolean conditionsFulfilled;
    private final float score;
    private final boolean available;

    private FaceAttribute(boolean conditionsFulfilled, float score, boolean available) {
        this.conditionsFulfilled = conditionsFulfilled;
        this.score = score;
        this.available = available;
    }

    static FaceAttribute of(boolean conditionsFulfilled, float score, boolean available) {
        return new FaceAttribute(conditionsFulfilled, score, available);
    }

    /**
     * An attribute that could not be read: conditions not fulfilled and a score of 0.
     */
    static FaceAttribute createNotAvailable() {
        return new FaceAttribute(false, 0F, false);
    }
}
