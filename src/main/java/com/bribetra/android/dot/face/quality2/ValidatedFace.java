/*
 * Holds one face's quality measurements as an immutable value, built only through the nested
 * FaceQualityBuilder because the constructor is private. The builder collects values through
 * chained setters, each overwriting any earlier value and returning the builder, and build passes
 * them positionally to the constructor. Fields left unset end up 0 for the primitive measurements
 * and null for the four boxed ones, which mark attributes that may not have been read.
 */
package com.bribetra.android.dot.face.quality2;

import androidx.annotation.NonNull;

import com.bribetra.android.dot.face.validation.model.DetectedFace2;

public final class ValidatedFace {

    /**
     * The tracked sample these measurements belong to; its face and photo stay reachable through
     * it.
     */
    @NonNull
    private final DetectedFace2 faceSample;
    /**
     * When built by FaceQualityChecker, this is the shared scorer's result, or 0 when an earlier
     * attribute read failed.
     */
    private final double qualityScore;
    private final double centerDistance;
    /**
     * When built by FaceQualityChecker, this combines face confidence and shadow score through
     * QualityScore.combinedScore.
     */
    private final double lightingScore;
    private final double faceConfidence;
    private final double faceSizeRatio;
    private final double brightness;
    private final double contrast;
    private final double uniqueIntensityLevels;
    private final double shadowScore;
    private final double sharpness;
    /**
     * A single value for both eyes; FaceQualityChecker stores the lower of left and right.
     */
    private final double eyeStatus;
    private final double mouthStatus;
    /**
     * The four boxed fields may be null; FaceQualityChecker leaves them null when their attribute
     * id is not in the active configuration set, so unboxing them without a check can throw
     * NullPointerException.
     */
    private final Double yawAngle;
    private final Double pitchAngle;
    private final Double backgroundUniformity;
    private final Double glassStatus;

    // eyeDistanceRatio is accepted but not stored
    private ValidatedFace(@NonNull DetectedFace2 faceSample, double qualityScore,
                          double centerDistance, double lightingScore, double eyeDistanceRatio,
                          double faceConfidence, double faceSizeRatio, double brightness,
                          double contrast, double uniqueIntensityLevels,
                          double shadowScore, double sharpness, double eyeStatus,
                          double mouthStatus, Double pitchAngle, Double yawAngle,
                          Double glassStatus, Double backgroundUniformity) {
        // Plain assignments with no checks or clamping, so each range is whatever the builder
        // received.
        this.faceSample = faceSample;
        this.qualityScore = qualityScore;
        this.centerDistance = centerDistance;
        this.lightingScore = lightingScore;
        this.faceConfidence = faceConfidence;
        this.faceSizeRatio = faceSizeRatio;
        this.brightness = brightness;
        this.contrast = contrast;
        this.uniqueIntensityLevels = uniqueIntensityLevels;
        this.shadowScore = shadowScore;
        this.sharpness = sharpness;
        this.eyeStatus = eyeStatus;
        this.mouthStatus = mouthStatus;
        this.yawAngle = yawAngle;
        this.pitchAngle = pitchAngle;

        this.backgroundUniformity = backgroundUniformity;
        this.glassStatus = glassStatus;
    }

    /**
     * A null result means glass status was not read, so compare it with null before unboxing.
     */
    public Double getGlassStatus() {
        return glassStatus;
    }

    public double getBrightness() {
        return brightness;
    }

    public double getSharpness() {
        return sharpness;
    }

    @NonNull
    public DetectedFace2 getFaceSample() {
        return faceSample;
    }

    /**
     * Score from QualityScore.centerScore of the eye center against the transformed image size.
     */
    public double getCenterDistance() {
        return centerDistance;
    }

    public Double getBackgroundUniformity() {
        return backgroundUniformity;
    }

    public double getLightingScore() {
        return lightingScore;
    }

    public double getEyeStatus() {
        return eyeStatus;
    }

    public double getMouthStatus() {
        return mouthStatus;
    }

    public Double getYawAngle() {
        return yawAngle;
    }

    /**
     * FaceQualityChecker passes FACE_CONFIDENCE truncated to an int, so the value is a whole
     * number when built there.
     */
    public double getFaceConfidence() {
        return faceConfidence;
    }

    public double getFaceSizeRatio() {
        return faceSizeRatio;
    }

    public double getShadowScore() {
        return shadowScore;
    }

    public double getUniqueIntensityLevels() {
        return uniqueIntensityLevels;
    }

    public double getQualityScore() {
        return qualityScore;
    }

    public double getContrast() {
        return contrast;
    }

    public Double getPitchAngle() {
        return pitchAngle;
    }

    /**
     * Mutable and unsynchronized; use one per ValidatedFace. Calling build twice gives two objects
     * with equal values, and setters called after build do not affect an object already built.
     */
    public static class FaceQualityBuilder {

        /**
         * setFaceSample has to be called before build, since nothing else assigns sample.
         */
        @NonNull
        private DetectedFace2 sample;
        private double qualityScore;
        private double centerDistance;
        private double eyeDistanceRatio;
        private double lightingScore;
        private double faceConfidence;
        private double faceSizeRatio;
        private double brightness;
        private double contrast;
        private double uniqueIntensityLevels;
        private double shadowScore;
        private double sharpness;
        private double eyeStatus;
        private double mouthStatus;
        private Double pitchAngle;
        private Double yawAngle;
        private Double glassStatus;
        private Double backgroundUniformity;


        public FaceQualityBuilder setBrightness(double brightness) {
            this.brightness = brightness;
            return this;
        }

        public FaceQualityBuilder setFaceSample(@NonNull DetectedFace2 sample) {
            this.sample = sample;
            return this;
        }

        public FaceQualityBuilder setBackgroundUniformity(Double backgroundUniformity) {
            this.backgroundUniformity = backgroundUniformity;
            return this;
        }

        /**
         * Arguments follow the constructor's parameter order, with pitch before yaw and glass
         * before background; neighbouring arguments share a type, so reordering one list without
         * the other would swap values without a compile error.
         */
        public ValidatedFace build() {
            return new ValidatedFace(sample,
                    qualityScore,
                    centerDistance,
                    lightingScore,
                    eyeDistanceRatio,
                    faceConfidence,
                    faceSizeRatio,
                    brightness,
                    contrast,
                    uniqueIntensityLevels,
                    shadowScore,
                    sharpness,
                    eyeStatus,
                    mouthStatus,
                    pitchAngle,
                    yawAngle,
                    glassStatus,
                    backgroundUniformity);
        }

        public FaceQualityBuilder setContrast(double contrast) {
            this.contrast = contrast;
            return this;
        }

        public FaceQualityBuilder setGlassStatus(Double glassStatus) {
            this.glassStatus = glassStatus;
            return this;
        }

        public FaceQualityBuilder setEyeStatus(double eyeStatus) {
            this.eyeStatus = eyeStatus;
            return this;
        }

        /**
         * Accepts null, which the matching getter then returns unchanged.
         */
        public FaceQualityBuilder setPitchAngle(Double pitchAngle) {
            this.pitchAngle = pitchAngle;
            return this;
        }

        public FaceQualityBuilder setCenterDistance(double centerDistance) {
            this.centerDistance = centerDistance;
            return this;
        }

        public FaceQualityBuilder setYawAngle(Double yawAngle) {
            this.yawAngle = yawAngle;
            return this;
        }

        public FaceQualityBuilder setFaceConfidence(double faceConfidence) {
            this.faceConfidence = faceConfidence;
            return this;
        }

        public FaceQualityBuilder setLightingScore(double lightingScore) {
            this.lightingScore = lightingScore;
            return this;
        }

        public FaceQualityBuilder setMouthStatus(double mouthStatus) {
            this.mouthStatus = mouthStatus;
            return this;
        }

        public FaceQualityBuilder setFaceSizeRatio(double faceSizeRatio) {
            this.faceSizeRatio = faceSizeRatio;
            return this;
        }

        public FaceQualityBuilder setEyeDistanceRatio(double eyeDistanceRatio) {
            this.eyeDistanceRatio = eyeDistanceRatio;
            return this;
        }

        public FaceQualityBuilder setQualityScore(double qualityScore) {
            this.qualityScore = qualityScore;
            return this;
        }

        public FaceQualityBuilder setSharpness(double sharpness) {
            this.sharpness = sharpness;
            return this;
        }

        public FaceQualityBuilder setShadowScore(double shadowScore) {
            this.shadowScore = shadowScore;
            return this;
        }

        public FaceQualityBuilder setUniqueIntensityLevels(double uniqueIntensityLevels) {
            this.uniqueIntensityLevels = uniqueIntensityLevels;
            return this;
        }
    }
}
