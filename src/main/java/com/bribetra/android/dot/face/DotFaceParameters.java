/*
 * Immutable settings for DOT Android Face initialization, currently only a face detection
 * confidence threshold. Instances are created only through the nested Builder.
 */
package com.bribetra.android.dot.face;

public class DotFaceParameters {

    public static final class Builder {

        private static final float DEFAULT_FACE_DETECTION_CONFIDENCE_THRESHOLD = 600;

        /**
         * Boxed so that null can mean the threshold was never set.
         */
        private Float faceDetectionConfidenceThreshold;

        /**
         * Replaces an unset threshold with the default. If the setter was called with 450 the
         * result holds 450; if it was never called the result holds 600. Each call returns a new
         * instance.
         */
        public DotFaceParameters build() {
            return new DotFaceParameters(faceDetectionConfidenceThreshold != null
                    ? faceDetectionConfidenceThreshold
                    : DEFAULT_FACE_DETECTION_CONFIDENCE_THRESHOLD);
        }

        /**
         * @param faceDetectionConfidenceThreshold face detection confidence threshold<br>
         *                                         default value {@code 600}
         */
        public Builder faceDetectionConfidenceThreshold(float faceDetectionConfidenceThreshold) {
            this.faceDetectionConfidenceThreshold = faceDetectionConfidenceThreshold;
            return this;
        }
    }

    private final float faceDetectionConfidenceThreshold;

    private DotFaceParameters(float faceDetectionConfidenceThreshold) {
        this.faceDetectionConfidenceThreshold = faceDetectionConfidenceThreshold;
    }

    public float getFaceDetectionConfidenceThreshold() {
        return faceDetectionConfidenceThreshold;
    }
}
