/*
 * Holds the camera, face size, light and quality settings for a face capture, and can be created
 * only through the nested Builder because the constructor is private. The Builder collects
 * optional values in nullable fields. build() first resolves camera hardware, then picks and
 * checks the camera ID, replaces each unset value with its default, and validates the quality
 * attribute set. A missing camera ID or a bad quality entry makes build() throw
 * IllegalArgumentException, so every instance it returns has passed both checks.
 */
package com.bribetra.android.dot.face.dto;

import com.bribetra.android.commons.camera.CameraHardware;
import com.bribetra.android.commons.camera.DefaultCameraAdapter;
import com.bribetra.android.commons.camera.DefaultCameraHardware;
import com.bribetra.android.commons.camera.model.ScaleType;
import com.bribetra.android.dot.face.facecapture.quality.VerificationQualityProvider;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

/**
 * Face capture arguments.
 */
public class FaceCaptureArguments implements Serializable {

    /**
     * An ID that build() confirmed exists on the camera hardware in use at build time.
     */
    private final int cameraId;
    private final ScaleType cameraPreviewScaleType;
    private final double minFaceSizeRatio;
    private final double maxFaceSizeRatio;
    private final double lightScoreThreshold;
    private final boolean showCheckAnimation;
    /**
     * Either the caller's set or the default set, stored as the same instance rather than a copy.
     */
    private final Set<QualityAttributeConfiguration> qualityConfiguration;

    private FaceCaptureArguments(int cameraId, ScaleType cameraPreviewScaleType, double minFaceSizeRatio, double maxFaceSizeRatio, double lightScoreThreshold, boolean showCheckAnimation, Set<QualityAttributeConfiguration> qualityConfiguration) {
        this.cameraId = cameraId;
        this.cameraPreviewScaleType = cameraPreviewScaleType;
        this.minFaceSizeRatio = minFaceSizeRatio;
        this.maxFaceSizeRatio = maxFaceSizeRatio;
        this.lightScoreThreshold = lightScoreThreshold;
        this.showCheckAnimation = showCheckAnimation;
        this.qualityConfiguration = qualityConfiguration;
    }

    public int getCameraId() {
        return cameraId;
    }

    public ScaleType getCameraPreviewScaleType() {
        return cameraPreviewScaleType;
    }

    /**
     * Returns light score threshold.
     *
     * @return light score threshold
     */

    public double getLightScoreThreshold() {
        return lightScoreThreshold;
    }

    public double getMaxFaceSizeRatio() {
        return maxFaceSizeRatio;
    }

    public double getMinFaceSizeRatio() {
        return minFaceSizeRatio;
    }

    public Set<QualityAttributeConfiguration> getQualityConfiguration() {
        return qualityConfiguration;
    }

    public boolean isShowCheckAnimation() {
        return showCheckAnimation;
    }

    /**
     * Fields stay null until a setter is called, and null means "use the default" in build().
     * Setters reject null with NullPointerException, so a value once set cannot be cleared back to
     * its default on the same builder.
     */
    public static class Builder {
        private static final double DEFAULT_MIN_FACE_SIZE_RATIO = 0.1;
        private static final double DEFAULT_MAX_FACE_SIZE_RATIO = 0.3;
        private static final double DEFAULT_LIGHT_SCORE_THRESHOLD = 0.3;
        private static final ScaleType DEFAULT_PREVIEW_SCALE_TYPE = ScaleType.CENTER_INSIDE;
        private static final boolean DEFAULT_SHOW_CHECK_ANIMATION = true;
        /**
         * Created once when the Builder class loads, from VerificationQualityProvider, and handed
         * to every build() that received no qualityConfiguration.
         */
        private static final Set<QualityAttributeConfiguration> DEFAULT_QUALITY_CONFIGURATION = new VerificationQualityProvider().getQualityAttributeConfigurationSet();

        private CameraHardware cameraHardware;
        private Integer cameraId;
        private ScaleType cameraPreviewScaleType;
        private Double lightScoreThreshold;
        private Double maxFaceSizeRatio;
        private Double minFaceSizeRatio;
        private Set<QualityAttributeConfiguration> qualityConfiguration;
        private Boolean showCheckAnimation;

        private void resolveCameraHardware() {
            // Falls back to a DefaultCameraHardware over a DefaultCameraAdapter. The result is
            // stored on the builder, so later builds with the same builder reuse it.
            if (cameraHardware == null) {
                cameraHardware = new DefaultCameraHardware(new DefaultCameraAdapter());
            }
        }

        private int resolveValidCameraId() {
            // Without an explicit ID, asks the hardware for the first camera ID with facing value
            // 1; either way the ID is then checked to exist.
            int cameraId = this.cameraId == null ? cameraHardware.getFirstCameraIdWithFacing(1) : this.cameraId;
            validateCameraId(cameraId);
            return cameraId;
        }

        private Set<QualityAttributeConfiguration> resolveValidQualityConfiguration() {
            // A caller's set and the default set go through the same validation; an empty set
            // passes because the loop has nothing to check.
            Set<QualityAttributeConfiguration> qualityConfiguration = this.qualityConfiguration == null ? DEFAULT_QUALITY_CONFIGURATION : this.qualityConfiguration;
            validateQualityConfiguration(qualityConfiguration);
            return qualityConfiguration;
        }

        private void validateCameraId(int cameraId) {
            // Throws IllegalArgumentException naming the ID and the camera count when the hardware
            // reports that the ID does not exist.
            if (!cameraHardware.exists(cameraId)) {
                throw new IllegalArgumentException(
                        "Camera with ID: " + cameraId + " does not exist. Number of cameras is: " + cameraHardware.getNumberOfCameras());
            }
        }

        private void validateQualityConfiguration(Set<QualityAttributeConfiguration> qualityConfiguration) {
            for (QualityAttributeConfiguration attributeConfiguration : qualityConfiguration) {
                // Each entry's getRequiredForNextStep() value must be contained in its
                // getRequiredToFulfill() value; the first entry that breaks this aborts the build.
                if (!attributeConfiguration.getRequiredToFulfill().contains(attributeConfiguration.getRequiredForNextStep())) {
                    throw new IllegalArgumentException("Progress range must be within required range for: " + attributeConfiguration.getId());
                }
            }
        }

        /**
         * @return FaceCaptureArguments
         */
        public FaceCaptureArguments build() {
            // Must run first: when no hardware was supplied, cameraHardware would still be null
            // when resolveValidCameraId reads it.
            resolveCameraHardware();

            // Arguments are evaluated left to right, so camera validation runs before quality
            // validation and fails first. Example: with only minFaceSizeRatio(0.2) set, the result
            // is min 0.2, max 0.3, light threshold 0.3, CENTER_INSIDE and showCheckAnimation true.
            return new FaceCaptureArguments(
                    resolveValidCameraId(),
                    cameraPreviewScaleType == null ? DEFAULT_PREVIEW_SCALE_TYPE : cameraPreviewScaleType,
                    minFaceSizeRatio != null ? minFaceSizeRatio : DEFAULT_MIN_FACE_SIZE_RATIO,
                    maxFaceSizeRatio != null ? maxFaceSizeRatio : DEFAULT_MAX_FACE_SIZE_RATIO,
                    lightScoreThreshold != null ? lightScoreThreshold : DEFAULT_LIGHT_SCORE_THRESHOLD,
                    showCheckAnimation != null ? showCheckAnimation : DEFAULT_SHOW_CHECK_ANIMATION,
                    resolveValidQualityConfiguration()
            );
        }

        /**
         * Optional field.
         * @param cameraHardware cameraHardware
         * @return A builder for FaceCaptureArguments
         */
        public Builder cameraHardware(CameraHardware cameraHardware) {
            // Throws NullPointerException for null and leaves the previous value in place.
            Objects.requireNonNull(cameraHardware);
            this.cameraHardware = cameraHardware;
            return this;
        }

        /**
         * Optional field.
         * @param cameraId cameraId
         * @return A builder for FaceCaptureArguments
         */
        public Builder cameraId(Integer cameraId) {
            // The ID is checked against the hardware only when build() runs, not here.
            Objects.requireNonNull(cameraId);
            this.cameraId = cameraId;
            return this;
        }

        /**
         * Optional field.
         * @param cameraPreviewScaleType cameraPreviewScaleType
         * @return A builder for FaceCaptureArguments
         */
        public Builder cameraPreviewScaleType(ScaleType cameraPreviewScaleType) {
            Objects.requireNonNull(cameraPreviewScaleType);
            this.cameraPreviewScaleType = cameraPreviewScaleType;
            return this;
        }

        /**
         * Optional field.
         * @param lightScoreThreshold lightScoreThreshold
         * @return A builder for FaceCaptureArguments
         */
        public Builder lightScoreThreshold(Double lightScoreThreshold) {
            // Stored as given; neither this setter nor build() checks the threshold's range.
            Objects.requireNonNull(lightScoreThreshold);
            this.lightScoreThreshold = lightScoreThreshold;
            return this;
        }

        /**
         * Optional field.
         * @param maxFaceSizeRatio maxFaceSizeRatio
         * @return A builder for FaceCaptureArguments
         */
        public Builder maxFaceSizeRatio(Double maxFaceSizeRatio) {
            Objects.requireNonNull(maxFaceSizeRatio);
            this.maxFaceSizeRatio = maxFaceSizeRatio;
            return this;
        }

        /**
         * Optional field.
         * @param minFaceSizeRatio minFaceSizeRatio
         * @return A builder for FaceCaptureArguments
         */
        public Builder minFaceSizeRatio(Double minFaceSizeRatio) {
            Objects.requireNonNull(minFaceSizeRatio);
            this.minFaceSizeRatio = minFaceSizeRatio;
            return this;
        }

        /**
         * Optional field.
         * @param qualityConfiguration qualityConfiguration
         * @return A builder for FaceCaptureArguments
         */
        public Builder qualityConfiguration(Set<QualityAttributeConfiguration> qualityConfiguration) {
            Objects.requireNonNull(qualityConfiguration);
            // The set reference is kept rather than copied, and it is validated only when build()
            // runs.
            this.qualityConfiguration = qualityConfiguration;
            return this;
        }

        /**
         * Optional field.
         * @param showCheckAnimation showCheckAnimation
         * @return A builder for FaceCaptureArguments
         */
        public Builder showCheckAnimation(Boolean showCheckAnimation) {
            Objects.requireNonNull(showCheckAnimation);
            this.showCheckAnimation = showCheckAnimation;
            return this;
        }
    }

}
