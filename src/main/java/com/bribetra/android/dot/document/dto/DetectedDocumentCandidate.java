/*
 * Pairs a raw four-bytes-per-pixel image with its DetectionResult, the raw-image counterpart of
 * DetectedDocument, which holds a Bitmap instead. Both parts are required and are stored by
 * reference through the static factory of.
 */
package com.bribetra.android.dot.document.dto;

import androidx.annotation.NonNull;

public final class DetectedDocumentCandidate {

    @NonNull
    private final BgraRawImage bgraRawImage;

    @NonNull
    private final DetectionResult detectionResult;

    /**
     * A null argument throws IllegalArgumentException, so neither getter returns null.
     */
    private DetectedDocumentCandidate(@NonNull final BgraRawImage bgraRawImage,
                                      @NonNull final DetectionResult detectionResult) {
        if (bgraRawImage == null) {
            throw new IllegalArgumentException("'bgraRawImage' must not be null");
        }

        if (detectionResult == null) {
            throw new IllegalArgumentException("'detectionResult' must not be null");
        }

        this.bgraRawImage = bgraRawImage;

        this.detectionResult = detectionResult;
    }

    @NonNull
    public static DetectedDocumentCandidate of(@NonNull final BgraRawImage bgraRawImage,
                                               @NonNull DetectionResult detectionResult) {
        return new DetectedDocumentCandidate(bgraRawImage, detectionResult);
    }

    @NonNull
    public BgraRawImage getBgraRawImage() {
        return bgraRawImage;
    }

    @NonNull
    public DetectionResult getDetectionResult() {
        return detectionResult;
    }

    @NonNull
    @Override
    public String toString() {
        // Relies on BgraRawImage.toString, so only the image size and byte count appear, never the
        // pixel bytes.
        return "DetectedDocumentCandidate{" +
                "bgraRawImage=" + bgraRawImage +
                ", detectionResult=" + detectionResult +
                '}';
    }
}
