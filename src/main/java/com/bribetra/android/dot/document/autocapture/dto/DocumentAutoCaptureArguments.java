/*
 * Holds the camera id and preview scale type for document auto capture, and can only be built
 * through the nested Builder. build first resolves a CameraHardware, which is the supplied one or
 * else a DefaultCameraHardware over a DefaultCameraAdapter. It then takes the explicit camera id
 * or the first camera with the back facing value, checks that the id exists, and falls back to
 * CENTER_INSIDE when no scale type was set. The Builder setters reject null, so unset fields stay
 * null until build fills them.
 */
package com.bribetra.android.dot.document.autocapture.dto;

import com.bribetra.android.commons.camera.CameraHardware;
import com.bribetra.android.commons.camera.DefaultCameraAdapter;
import com.bribetra.android.commons.camera.DefaultCameraHardware;
import com.bribetra.android.commons.camera.model.ScaleType;

import java.io.Serializable;
import java.util.Objects;

public class DocumentAutoCaptureArguments implements Serializable {

    private final int cameraId;
    private final ScaleType cameraPreviewScaleType;

    private DocumentAutoCaptureArguments(
            final int cameraId,
            final ScaleType cameraPreviewScaleType
    ) {
        this.cameraId = cameraId;
        this.cameraPreviewScaleType = cameraPreviewScaleType;
    }

    public int getCameraId() {
        return cameraId;
    }

    public ScaleType getCameraPreviewScaleType() {
        return cameraPreviewScaleType;
    }

    public final static class Builder {

        private static final ScaleType DEFAULT_PREVIEW_SCALE_TYPE = ScaleType.CENTER_INSIDE;
        /**
         * Facing value passed to getFirstCameraIdWithFacing when no explicit camera id was set.
         */
        private static final int CAMERA_FACING_BACK = 0;

        private CameraHardware cameraHardware;
        private Integer cameraId; // Optional.
        private ScaleType cameraPreviewScaleType; // Default: `CENTER_INSIDE`.

        /**
         * Creates the default hardware only when none was injected; it must run before
         * resolveValidCameraId, which dereferences cameraHardware.
         */
        private void resolveCameraHardware(
        ) {
            if (this.cameraHardware == null) {
                this.cameraHardware = new DefaultCameraHardware(
                        new DefaultCameraAdapter());
            }
        }

        /**
         * An explicit id wins over the hardware lookup, but both paths are validated. For example,
         * id 5 on hardware that does not report it as existing makes build throw
         * IllegalArgumentException, and the message includes the camera count.
         */
        private int resolveValidCameraId(
        ) {
            final int cameraId;

            if (this.cameraId != null) {
                cameraId = this.cameraId;
            } else {
                cameraId = this.cameraHardware.getFirstCameraIdWithFacing(CAMERA_FACING_BACK);
            }

            this.validateCameraId(cameraId);

            return cameraId;
        }

        private void validateCameraId(
                final int cameraId
        ) {
            if (!this.cameraHardware.exists(cameraId)) {
                throw new IllegalArgumentException(
                        "Camera with ID: " + cameraId + " does not exist. Number of cameras is: " +
                                this.cameraHardware.getNumberOfCameras()
                );
            }
        }

        public DocumentAutoCaptureArguments build(
        ) {
            // Order matters: hardware must be resolved before the camera id lookup and validation
            // use it.
            this.resolveCameraHardware();

            final int cameraId = this.resolveValidCameraId();

            final ScaleType cameraPreviewScaleType;
            if (this.cameraPreviewScaleType != null) {
                cameraPreviewScaleType = this.cameraPreviewScaleType;
            } else {
                cameraPreviewScaleType = DEFAULT_PREVIEW_SCALE_TYPE;
            }

            return new DocumentAutoCaptureArguments(
                    cameraId,
                    cameraPreviewScaleType
            );
        }

        public Builder cameraHardware(final CameraHardware cameraHardware) {
            Objects.requireNonNull(cameraHardware);
            this.cameraHardware = cameraHardware;
            return this;
        }

        /**
         * Takes an Integer but rejects null, so once an id is set this builder cannot go back to
         * automatic back-camera selection.
         */
        public Builder cameraId(final Integer cameraId) {
            Objects.requireNonNull(cameraId);
            this.cameraId = cameraId;
            return this;
        }

        public Builder cameraPreviewScaleType(final ScaleType cameraPreviewScaleType) {
            Objects.requireNonNull(cameraPreviewScaleType);
            this.cameraPreviewScaleType = cameraPreviewScaleType;
            return this;
        }
    }
}
