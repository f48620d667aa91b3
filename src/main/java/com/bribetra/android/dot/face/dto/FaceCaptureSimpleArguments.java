/*
 * Holds the camera and face size settings for a simple face capture, and can be created only
 * through the nested Builder. build() makes sure camera hardware exists and then resolves and
 * checks the camera ID. It fills each unset scale type or face size ratio with its default, and
 * throws IllegalArgumentException when the ID does not exist on that hardware. It follows the same
 * steps as FaceCaptureArguments, but it has no light threshold, animation flag or quality set, and
 * its default maximum face size ratio is 0.24.
 */
package com.bribetra.android.dot.face.dto;

import com.bribetra.android.commons.camera.CameraHardware;
import com.bribetra.android.commons.camera.DefaultCameraAdapter;
import com.bribetra.android.commons.camera.DefaultCameraHardware;
import com.bribetra.android.commons.camera.model.ScaleType;

import java.io.Serializable;
import java.util.Objects;

/**
 * Arguments for face capture simple.
 */
public class FaceCaptureSimpleArguments implements Serializable {

    /**
     * An ID that build() found on the camera hardware.
     */
    private final int cameraId;
    private final ScaleType cameraPreviewScaleType;
    private final double minFaceSizeRatio;
    private final double maxFaceSizeRatio;

    private FaceCaptureSimpleArguments(int cameraId, ScaleType cameraPreviewScaleType, double minFaceSizeRatio, double maxFaceSizeRatio) {
        this.cameraId = cameraId;
        this.cameraPreviewScaleType = cameraPreviewScaleType;
        this.minFaceSizeRatio = minFaceSizeRatio;
        this.maxFaceSizeRatio = maxFaceSizeRatio;
    }

    public int getCameraId() {
        return cameraId;
    }

    public ScaleType getCameraPreviewScaleType() {
        return cameraPreviewScaleType;
    }

    public double getMaxFaceSizeRatio() {
        return maxFaceSizeRatio;
    }

    public double getMinFaceSizeRatio() {
        return minFaceSizeRatio;
    }

    /**
     * Setters store non-null values and return the builder for chaining; any field left null falls
     * back to its default in build().
     */
    public static class Builder {
        private static final double DEFAULT_MIN_FACE_SIZE_RATIO = 0.1;
        private static final double DEFAULT_MAX_FACE_SIZE_RATIO = 0.24;
        private static final ScaleType DEFAULT_PREVIEW_SCALE_TYPE = ScaleType.CENTER_INSIDE;

        private CameraHardware cameraHardware;
        private Integer cameraId;
        private ScaleType cameraPreviewScaleType;
        private Double maxFaceSizeRatio;
        private Double minFaceSizeRatio;

        private void resolveCameraHardware() {
            // Creates a DefaultCameraHardware only when none was supplied, and keeps it on the
            // builder for later builds.
            if (cameraHardware == null) {
                cameraHardware = new DefaultCameraHardware(new DefaultCameraAdapter());
            }
        }

        private int resolveValidCameraId() {
            // Without an explicit ID, uses the first camera ID the hardware gives for facing value
            // 1, then validates it.
            int cameraId = this.cameraId == null ? cameraHardware.getFirstCameraIdWithFacing(1) : this.cameraId;
            validateCameraId(cameraId);
            return cameraId;
        }

        private void validateCameraId(int cameraId) {
            // The message includes the hardware's camera count, so a bad ID can be compared with
            // the cameras that are present.
            if (!cameraHardware.exists(cameraId)) {
                throw new IllegalArgumentException(
                        "Camera with ID: " + cameraId + " does not exist. Number of cameras is: " + cameraHardware.getNumberOfCameras());
            }
        }

        /**
         * Builds arguments.
         *
         * @return arguments for face capture simple
         */
        public FaceCaptureSimpleArguments build() {
            // Required before resolveValidCameraId, which dereferences cameraHardware.
            resolveCameraHardware();

            // Example: a builder with only maxFaceSizeRatio(0.5) set yields the resolved camera
            // ID, CENTER_INSIDE, min 0.1 and max 0.5.
            return new FaceCaptureSimpleArguments(
                    resolveValidCameraId(),
                    cameraPreviewScaleType == null ? DEFAULT_PREVIEW_SCALE_TYPE : cameraPreviewScaleType,
                    minFaceSizeRatio != null ? minFaceSizeRatio : DEFAULT_MIN_FACE_SIZE_RATIO,
                    maxFaceSizeRatio != null ? maxFaceSizeRatio : DEFAULT_MAX_FACE_SIZE_RATIO
            );
        }

        /**
         * Optional field.
         * If not specified, it defaults to {@link DefaultCameraHardware}.
         */
        public Builder cameraHardware(CameraHardware cameraHardware) {
            Objects.requireNonNull(cameraHardware);
            this.cameraHardware = cameraHardware;
            return this;
        }

        /**
         * Optional field.
         * If not specified, it defaults to the camera ID returned by {@link CameraHardware#getFirstCameraIdWithFacing}.
         */
        public Builder cameraId(Integer cameraId) {
            // A null ID throws NullPointerException here instead of falling back to the default.
            Objects.requireNonNull(cameraId);
            this.cameraId = cameraId;
            return this;
        }

        /**
         * Optional field.
         * If not specified, it defaults to {@link Builder#DEFAULT_PREVIEW_SCALE_TYPE}
         */
        public Builder cameraPreviewScaleType(ScaleType cameraPreviewScaleType) {
            Objects.requireNonNull(cameraPreviewScaleType);
            this.cameraPreviewScaleType = cameraPreviewScaleType;
            return this;
        }

        /**
         * Optional field.
         * If not specified, it defaults to {@link Builder#DEFAULT_MAX_FACE_SIZE_RATIO}
         */
        public Builder maxFaceSizeRatio(Double maxFaceSizeRatio) {
            Objects.requireNonNull(maxFaceSizeRatio);
            this.maxFaceSizeRatio = maxFaceSizeRatio;
            return this;
        }

        /**
         * Optional field.
         * If not specified, it defaults to {@link Builder#DEFAULT_MIN_FACE_SIZE_RATIO}
         */
        public Builder minFaceSizeRatio(Double minFaceSizeRatio) {
            Objects.requireNonNull(minFaceSizeRatio);
            this.minFaceSizeRatio = minFaceSizeRatio;
            return this;
        }
    }

}
