/*
 * Immutable pairing of an Android Bitmap with the DetectionResult found for it. The static factory
 * of is the only way to build one, and both parts must be non-null.
 */
package com.bribetra.android.dot.document.dto;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class DetectedDocument {

    @NonNull
    private final Bitmap bitmap;

    @NonNull
    private final DetectionResult detectionResult;

    /**
     * A null argument throws IllegalArgumentException, so getBitmap and getDetectionResult never
     * return null. The Bitmap is kept by reference, not copied.
     */
    private DetectedDocument(@NonNull final Bitmap bitmap,
                             @NonNull final DetectionResult detectionResult) {
        if (bitmap == null) {
            throw new IllegalArgumentException("'bitmap' must not be null");
        }

        if (detectionResult == null) {
            throw new IllegalArgumentException("'detectionResult' must not be null");
        }

        this.bitmap = bitmap;

        this.detectionResult = detectionResult;
    }

    @NonNull
    public static DetectedDocument of(@NonNull final Bitmap bitmap,
                                      @NonNull final DetectionResult detectionResult) {
        return new DetectedDocument(bitmap, detectionResult);
    }

    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }

    @NonNull
    public DetectionResult getDetectionResult() {
        return detectionResult;
    }

    @NonNull
    @Override
    public String toString() {
        // Joins the string forms of the bitmap and the detection result for logging.
        return "DetectedDocument{" +
                "bitmap=" + bitmap +
                ", detectionResult=" + detectionResult +
                '}';
    }
}
