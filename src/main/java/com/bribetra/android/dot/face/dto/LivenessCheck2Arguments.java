/*
 * Immutable, serializable settings for a liveness check, covering camera choice and preview
 * layout, face size and position tolerances, a light score threshold, the segment list and the dot
 * drawing options. Instances are made only by the nested Builder: callers set the values they
 * need, each setter rejecting null, and build() fills every unset value from its DEFAULT_
 * constant. Before constructing, build() picks and checks a camera through a CameraHardware,
 * creating a default one when none was given, and requires that a segment list was set. The
 * getters then return the stored values unchanged.
 */
package com.bribetra.android.dot.face.dto;

import android.hardware.Camera;

import com.bribetra.android.commons.camera.CameraHardware;
import com.bribetra.android.commons.camera.DefaultCameraAdapter;
import com.bribetra.android.commons.camera.DefaultCameraHardware;
import com.bribetra.android.commons.camera.model.CameraSize;
import com.bribetra.android.commons.camera.model.ScaleType;
import com.bribetra.android.dot.face.livenesscheck.model.SegmentConfiguration;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Arguments for the liveness check controller.
 */
public class LivenessCheck2Arguments implements Serializable {

    /**
     * Available 'transition -> capture' types.
     */
    public enum TransitionType {
        MOVING,
        FADING
    }

    /**
     * Always an id that passed validateCameraId in the Builder: an existing, front-facing camera.
     */
    private final int cameraId;
    private final ScaleType cameraPreviewScaleType;
    private final CameraSize preferredCameraSize;

    /**
     * Only null is rejected by the Builder for these; no ranges and no min/max ordering are
     * checked, so any double given is stored.
     */
    private final double minFaceSizeRatio,
            maxFaceSizeRatio,
            positionTolerance,
            proximityTolerance,
            lightScoreThreshold;

    /**
     * The same list object passed to Builder.segmentList, held without copying, so later changes
     * to it by the caller are seen here.
     */
    private final List<SegmentConfiguration> segmentList;
    private final int minValidSegmentCount;
    private final TransitionType transitionType;
    private final float cameraPreviewOverlayAlpha;
    private final int dotSize;
    /**
     * The only setting that may stay null: build() passes it through with no default when
     * dotColorResId was never called.
     */
    private final Integer dotColorResId;

    private LivenessCheck2Arguments(
            final int cameraId,
            final ScaleType cameraPreviewScaleType,
            final CameraSize preferredCameraSize,
            final double minFaceSizeRatio,
            final double maxFaceSizeRatio,
            final double positionTolerance,
            final double proximityTolerance,
            final double lightScoreThreshold,
            final List<SegmentConfiguration> segmentList,
            final int minValidSegmentCount,
            final TransitionType transitionType,
            final float cameraPreviewOverlayAlpha,
            final int dotSize,
            final Integer dotColorResId) {

        this.cameraId = cameraId;
        this.cameraPreviewScaleType = cameraPreviewScaleType;
        this.preferredCameraSize = preferredCameraSize;
        this.minFaceSizeRatio = minFaceSizeRatio;
        this.maxFaceSizeRatio = maxFaceSizeRatio;
        this.positionTolerance = positionTolerance;
        this.proximityTolerance = proximityTolerance;
        this.lightScoreThreshold = lightScoreThreshold;
        this.segmentList = segmentList;
        this.minValidSegmentCount = minValidSegmentCount;
        this.transitionType = transitionType;
        this.cameraPreviewOverlayAlpha = cameraPreviewOverlayAlpha;
        this.dotSize = dotSize;
        this.dotColorResId = dotColorResId;
    }

    public int getCameraId() {
        return this.cameraId;
    }

    public float getCameraPreviewOverlayAlpha() {
        return this.cameraPreviewOverlayAlpha;
    }

    public ScaleType getCameraPreviewScaleType() {
        return this.cameraPreviewScaleType;
    }

    public Integer getDotColorResId() {
        return this.dotColorResId;
    }

    public int getDotSize() {
        return this.dotSize;
    }

    public double getLightScoreThreshold() {
        return this.lightScoreThreshold;
    }

    public double getMaxFaceSizeRatio() {
        return this.maxFaceSizeRatio;
    }

    public double getMinFaceSizeRatio() {
        return this.minFaceSizeRatio;
    }

    public int getMinValidSegmentCount() {
        return this.minValidSegmentCount;
    }

    public double getPositionTolerance() {
        return this.positionTolerance;
    }

    public CameraSize getPreferredCameraSize() {
        return this.preferredCameraSize;
    }

    public double getProximityTolerance() {
        return this.proximityTolerance;
    }

    public List<SegmentConfiguration> getSegmentList() {
        return this.segmentList;
    }

    public TransitionType getTransitionType() {
        return this.transitionType;
    }

    /**
     * Helper class to build valid {@link LivenessCheck2Arguments} instance object.
     */
    public static class Builder {

        /**
         * Defaults used by build() for each value left unset; with none set, the preview uses
         * CENTER_INSIDE and a preferred size of 800 by 600.
         */
        private static final ScaleType DEFAULT_PREVIEW_SCALE_TYPE = ScaleType.CENTER_INSIDE;
        private static final CameraSize DEFAULT_PREFERRED_CAMERA_SIZE = CameraSize.of(800, 600);

        private static final double DEFAULT_MIN_FACE_SIZE_RATIO = 0.1,
                DEFAULT_MAX_FACE_SIZE_RATIO = 0.28,
                DEFAULT_POSITION_TOLERANCE = 0.25,
                DEFAULT_PROXIMITY_TOLERANCE = 0.5,
                DEFAULT_LIGHT_SCORE_THRESHOLD = 0.35;

        /**
         * Defaults of four valid segments and a dot size of 50.
         */
        private static final int DEFAULT_MIN_VALID_SEGMENT_COUNT = 4,
                DEFAULT_DOT_SIZE = 50;

        /**
         * Used when transitionType is never set, so FADING rather than MOVING is the default.
         */
        private static final TransitionType DEFAULT_TRANSITION_TYPE = TransitionType.FADING;
        private static final float DEFAULT_CAMERA_PREVIEW_OVERLAY_ALPHA = 1.0f;

        /**
         * Null until cameraHardware() is called or build() fills it with a DefaultCameraHardware
         * over a DefaultCameraAdapter.
         */
        private CameraHardware cameraHardware;
        /**
         * Boxed fields stay null to mean 'not set', which is how build() tells caller values from
         * defaults.
         */
        private Integer cameraId;
        private ScaleType cameraPreviewScaleType;
        private CameraSize preferredCameraSize;
        private Double minFaceSizeRatio,
                maxFaceSizeRatio,
                positionTolerance,
                proximityTolerance,
                lightScoreThreshold;
        private List<SegmentConfiguration> segmentList;
        private Integer minValidSegmentCount;
        private TransitionType transitionType;
        private Float cameraPreviewOverlayAlpha;
        private Integer dotSize;
        private Integer dotColorResId;


        /**
         * Must run before resolveValidCameraId and validateCameraId, which call methods on
         * cameraHardware and would throw NullPointerException if it were still null.
         */
        private void resolveCameraHardware() {
            if (cameraHardware == null) {
                cameraHardware = new DefaultCameraHardware(new DefaultCameraAdapter());
            }
        }

        /**
         * Uses the caller's id when set, else asks the hardware for the first front-facing camera;
         * either way the id is validated, so an explicit id gets no pass.
         */
        private int resolveValidCameraId() {
            final int id = cameraId != null ? cameraId : cameraHardware.getFirstCameraIdWithFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
            validateCameraId(id);

            return id;
        }

        /**
         * Returns the caller's list unchanged after the null check; an empty list passes.
         */
        private List<SegmentConfiguration> resolveValidSegmentList() {
            validateSegmentList();

            return segmentList;
        }

        /**
         * Existence is checked first, so an id that does not exist reports the camera count and
         * never reaches the facing check; an existing rear camera fails the second check.
         */
        private void validateCameraId(int id) {
            if (!cameraHardware.exists(id)) {
                throw new IllegalArgumentException("Camera with ID: " + id + " does not exist. Number of cameras is: " + cameraHardware.getNumberOfCameras());
            }

            if (!cameraHardware.isFrontFacing(id)) {
                throw new IllegalArgumentException("Specified camera must be front facing.");
            }
        }

        /**
         * The setter already refuses null, so this fires only when segmentList() was never called.
         */
        private void validateSegmentList() {
            if (segmentList == null) {
                throw new IllegalStateException("'segmentList' cannot be null.");
            }
        }

        /**
         * Resolves the hardware, then evaluates the constructor arguments left to right, so the
         * camera id is validated before the segment list: when both are invalid, the camera
         * IllegalArgumentException is the one thrown. Example: setting only a segment list yields
         * the first front camera, CENTER_INSIDE, 800x600, ratios 0.1 to 0.28, tolerances 0.25 and
         * 0.5, light threshold 0.35, 4 segments, FADING, alpha 1.0, dot size 50 and a null dot
         * color.
         */
        public LivenessCheck2Arguments build() {
            resolveCameraHardware();

            return new LivenessCheck2Arguments(
                    resolveValidCameraId(),
                    cameraPreviewScaleType != null ? cameraPreviewScaleType : DEFAULT_PREVIEW_SCALE_TYPE,
                    preferredCameraSize != null ? preferredCameraSize : DEFAULT_PREFERRED_CAMERA_SIZE,
                    minFaceSizeRatio != null ? minFaceSizeRatio : DEFAULT_MIN_FACE_SIZE_RATIO,
                    maxFaceSizeRatio != null ? maxFaceSizeRatio : DEFAULT_MAX_FACE_SIZE_RATIO,
                    positionTolerance != null ? positionTolerance : DEFAULT_POSITION_TOLERANCE,
                    proximityTolerance != null ? proximityTolerance : DEFAULT_PROXIMITY_TOLERANCE,
                    lightScoreThreshold != null ? lightScoreThreshold : DEFAULT_LIGHT_SCORE_THRESHOLD,
                    resolveValidSegmentList(),
                    minValidSegmentCount != null ? minValidSegmentCount : DEFAULT_MIN_VALID_SEGMENT_COUNT,
                    transitionType != null ? transitionType : DEFAULT_TRANSITION_TYPE,
                    cameraPreviewOverlayAlpha != null ? cameraPreviewOverlayAlpha : DEFAULT_CAMERA_PREVIEW_OVERLAY_ALPHA,
                    dotSize != null ? dotSize : DEFAULT_DOT_SIZE,
                    dotColorResId
            );
        }

        /**
         * Lets a caller supply its own camera access, which build() then uses for both the default
         * id lookup and validation.
         */
        public Builder cameraHardware(final CameraHardware cameraHardware) {
            this.cameraHardware = Objects.requireNonNull(cameraHardware);

            return this;
        }

        /**
         * Like every setter here, null throws NullPointerException immediately, so a value once
         * set cannot be cleared back to its default; calling again simply overwrites it.
         */
        public Builder cameraId(final Integer cameraId) {
            this.cameraId = Objects.requireNonNull(cameraId);

            return this;
        }

        /**
         * 1f for fully opaque,
         * 0f for fully transparent
         * <p>
         * Default value is 1f.
         */
        public Builder cameraPreviewOverlayAlpha(Float cameraPreviewOverlayAlpha) {
            // The range 0 to 1 described above is not enforced here; any non-null float is stored.
            this.cameraPreviewOverlayAlpha = Objects.requireNonNull(cameraPreviewOverlayAlpha);

            return this;
        }

        public Builder cameraPreviewScaleType(final ScaleType cameraPreviewScaleType) {
            this.cameraPreviewScaleType = Objects.requireNonNull(cameraPreviewScaleType);

            return this;
        }

        /**
         * Resource id for color source during compose of the resulting image.
         * <p>
         * Default value is null.
         */
        public Builder dotColorResId(final Integer dotColorResId) {
            // Passing null throws, so the null default is kept only by not calling this method.
            this.dotColorResId = Objects.requireNonNull(dotColorResId);

            return this;
        }

        /**
         * Define the size of the dot (in px).
         * <p>
         * Default value is 50.
         */
        public Builder dotSize(final Integer dotSize) {
            this.dotSize = Objects.requireNonNull(dotSize);

            return this;
        }

        public Builder lightScoreThreshold(final Double lightScoreThreshold) {
            this.lightScoreThreshold = Objects.requireNonNull(lightScoreThreshold);

            return this;
        }

        public Builder maxFaceSizeRatio(final Double maxFaceSizeRatio) {
            this.maxFaceSizeRatio = Objects.requireNonNull(maxFaceSizeRatio);

            return this;
        }

        public Builder minFaceSizeRatio(final Double minFaceSizeRatio) {
            this.minFaceSizeRatio = Objects.requireNonNull(minFaceSizeRatio);

            return this;
        }

        public Builder minValidSegmentCount(final Integer minValidSegmentCount) {
            this.minValidSegmentCount = Objects.requireNonNull(minValidSegmentCount);

            return this;
        }

        public Builder positionTolerance(final Double positionTolerance) {
            this.positionTolerance = Objects.requireNonNull(positionTolerance);

            return this;
        }

        public Builder preferredCameraSize(final CameraSize preferredCameraSize) {
            this.preferredCameraSize = Objects.requireNonNull(preferredCameraSize);

            return this;
        }

        public Builder proximityTolerance(final Double proximityTolerance) {
            this.proximityTolerance = Objects.requireNonNull(proximityTolerance);

            return this;
        }

        /**
         * A list is required: build() throws IllegalStateException when this was never called.
         */
        public Builder segmentList(final List<SegmentConfiguration> segmentList) {
            this.segmentList = Objects.requireNonNull(segmentList);

            return this;
        }

        /**
         * Define the type of transition between 'transition -> capture'.
         */
        public Builder transitionType(final TransitionType transitionType) {
            this.transitionType = Objects.requireNonNull(transitionType);

            return this;
        }
    }
}
