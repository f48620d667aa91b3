/*
 * Immutable pair of one frame's document detection result and its image parameters, both required.
 * Callers build it through the static factory of, which passes straight to the private
 * constructor, so every instance has been through the null checks there and neither getter returns
 * null. Both objects are stored by reference as given, with no copying.
 */
package com.bribetra.android.dot.document.autocapture.evaluate.model;

import androidx.annotation.NonNull;

import com.bribetra.android.dot.document.dto.DetectionResult;
import com.bribetra.android.dot.document.image.dto.ImageParameters;

@SuppressWarnings("WeakerAccess")
public final class DocumentAutoCaptureFrameParameters {

    @NonNull
    private final DetectionResult detectionResult;

    @NonNull
    private final ImageParameters imageParameters;

    private DocumentAutoCaptureFrameParameters(@NonNull final DetectionResult detectionResult,
                                               @NonNull final ImageParameters imageParameters) {
        if (detectionResult == null) {
            throw new IllegalArgumentException("'detectionResult' must not be null");
        }

        if (imageParameters == null) {
            throw new IllegalArgumentException("'imageParameters' must not be null");
        }

        this.detectionResult = detectionResult;

        this.imageParameters = imageParameters;
    }

    @NonNull
    public static DocumentAutoCaptureFrameParameters of(@NonNull final DetectionResult detectionResult,
                                                        @NonNull final ImageParameters imageParameters) {
        return new DocumentAutoCaptureFrameParameters(detectionResult, imageParameters);
    }

    @NonNull
    public DetectionResult getDetectionResult() {
        return detectionResult;
    }

    @NonNull
    public ImageParameters getImageParameters() {
        return imageParameters;
    }

    @NonNull
    @Override
    public String toString() {
        // Joins the string forms of both held objects for logging.
        return "DocumentAutoCaptureFrameParameters{" +
                "detectionResult=" + detectionResult +
                ", imageParameters=" + imageParameters +
                '}';
    }
}
