/*
 * Pairs a DetectionResult with an optional hint string resource id so both can be passed to a view
 * together. Instances come only from the static factory, which rejects a null result but accepts a
 * null hint.
 */
package com.bribetra.android.dot.document.autocapture.dto;

import com.bribetra.android.dot.document.dto.DetectionResult;

/**
 * Detection result for the view.
 */
public final class DetectionResultForView {

    private final DetectionResult detectionResult;
    /**
     * Nullable and never checked by the constructor, unlike detectionResult, so readers must
     * handle a missing hint.
     */
    private final Integer hintStringResId;

    public static DetectionResultForView of(
            final DetectionResult detectionResult,
            final Integer hintStringResId
    ) {
        return new DetectionResultForView(
                detectionResult,
                hintStringResId
        );
    }

    private DetectionResultForView(
            final DetectionResult detectionResult,
            final Integer hintStringResId
    ) {
        // Throws IllegalArgumentException rather than NullPointerException, so callers see the
        // field name in the message.
        if (detectionResult == null) {
            throw new IllegalArgumentException("'detectionResult' must not be null");
        }
        this.detectionResult = detectionResult;
        this.hintStringResId = hintStringResId;
    }

    public DetectionResult getDetectionResult() {
        return detectionResult;
    }

    public Integer getHintStringResId() {
        return hintStringResId;
    }

    @Override
    public String toString() {
        return "DetectionResultForView{" +
                "detectionResult=" + detectionResult +
                ", hintStringResId=" + hintStringResId +
                '}';
    }
}
