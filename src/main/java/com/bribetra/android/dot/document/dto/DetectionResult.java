/*
 * Holds a detected document's corner points and a confidence value. The corners may be null; when
 * a list is given, it must hold exactly four points.
 */
package com.bribetra.android.dot.document.dto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class DetectionResult {

    /**
     * Null when no corners are given; otherwise exactly four points, checked in of.
     */
    @Nullable
    private final List<Point> corners;

    /**
     * Stored as given; no range is checked.
     */
    private final double confidence;

    private DetectionResult(@Nullable final List<Point> corners, final double confidence) {
        this.corners = corners;

        this.confidence = confidence;
    }

    @NonNull
    public static DetectionResult of(@Nullable final List<Point> corners,
                                     final double confidence) {
        // The size check lives in the factory, not the constructor, so of is the only checked
        // path. An empty list throws, while a null list passes.
        if (corners != null && corners.size() != 4) {
            throw new IllegalArgumentException("'corners.size()' must be 4");
        }

        return new DetectionResult(corners, confidence);
    }

    public double getConfidence() {
        return confidence;
    }

    @Nullable
    public List<Point> getCorners() {
        // Returns the stored list itself, so a caller that changes it changes this result.
        return corners;
    }

    @NonNull
    @Override
    public String toString() {
        return "DetectionResult{" +
                "corners=" + corners +
                ", confidence=" + confidence +
                '}';
    }
}
