/*
 * Immutable, serializable settings for a liveness check: camera choice, preferred preview size,
 * face size limits, proximity tolerance, segment list and dot, drawable and background options.
 * The nested Builder collects optional values, rejecting null in each setter, and build() replaces
 * any unset value with its DEFAULT_ constant. build() first makes sure a CameraHardware exists,
 * then selects or checks a front-facing camera and requires a segment list before calling the
 * private constructor. Unlike LivenessCheck2Arguments it carries no preview scale type, position
 * tolerance, light threshold or overlay alpha, and it adds drawable and background color ids.
 */
package com.bribetra.android.dot.face.dto;

import android.hardware.Camera;

import com.bribetra.android.commons.camera.CameraHardware;
import com.bribetra.android.commons.camera.DefaultCameraAdapter;
import com.bribetra.android.commons.camera.DefaultCameraHardware;
import com.bribetra.android.commons.camera.model.CameraSize;
import com.bribetra.android.dot.face.livenesscheck.model.SegmentConfiguration;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Arguments for the liveness check controller.
 */
public class LivenessCheckArguments implements Serializable {

    /**
     * Available 'transition -> capture' types.
     */
    public enum TransitionType {
        MOVING,
        FADING
    }

    /**
     * Holds an id already confirmed by the Builder to exist and face the front.
     */
    private final int cameraId;
    private final CameraSize preferredCameraSize;

    /**
     * The Builder rejects only null for these; it checks neither ranges nor that the minimum stays
     * below the maximum.
     */
    private final double minFaceSizeRatio,
            maxFaceSizeRatio,
            proximityTolerance;

    /**
     * Kept as the very list object handed to the Builder, with no copy, so caller edits after
     * build() remain visible.
     */
    private final List<SegmentConfiguration> segmentList;
    private final int minValidSegmentCount;
    private final TransitionType transitionType;
    private final int dotSize;
    /**
     * These three may be null: build() gives them no default, so each stays null unless its setter
     * was called.
     */
    private final Integer dotColorResId, drawableResId, backgroundColorResId;

    private LivenessCheckArguments(
            final int cameraId,
            final CameraSize preferredCameraSize,
            final double minFaceSizeRatio,
            final double maxFaceSizeRatio,
            final double proximityTolerance,
            final List<SegmentConfiguration> segmentList,
            final int minValidSegmentCount,
            final TransitionType transitionType,
            final int dotSize,
            final Integer dotColorResId,
            final Integer drawableResId,
            final Integer backgroundColorResId) {

        this.cameraId = cameraId;
        this.preferredCameraSize = preferredCameraSize;
        this.minFaceSizeRatio = minFaceSizeRatio;
        this.maxFaceSizeRatio = maxFaceSizeRatio;
        this.proximityTolerance = proximityTolerance;
        this.segmentList = segmentList;
        this.minValidSegmentCount = minValidSegmentCount;
        this.transitionType = transitionType;
        this.dotSize = dotSize;
        this.dotColorResId = dotColorResId;
        this.drawableResId = drawableResId;
        this.backgroundColorResId = backgroundColorResId;

    }

    public Integer getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public Integer getDotColorResId() {
        return dotColorResId;
    }

    public int getDotSize() {
        return dotSize;
    }

    public Integer getDrawableResId() {
        return drawableResId;
    }

    public double getMaxFaceSizeRatio() {
        return maxFaceSizeRatio;
    }

    public double getMinFaceSizeRatio() {
        return minFaceSizeRatio;
    }

    public int getMinValidSegmentCount() {
        return minValidSegmentCount;
    }

    public CameraSize getPreferredCameraSize() {
        return preferredCameraSize;
    }

    public double getProximityTolerance() {
        return proximityTolerance;
    }

    public List<SegmentConfiguration> getSegmentList() {
        return segmentList;
    }

    public TransitionType getTransitionType() {
        return transitionType;
    }

    /**
     * Helper class to build valid {@link LivenessCheckArguments} instance object.
     */
    public static class Builder {

        /**
         * Fallbacks used by build(); an unset preferred size becomes 800 by 600 and unset face
         * ratios become 0.1 and 0.28.
         */
        private static final CameraSize DEFAULT_PREFERRED_CAMERA_SIZE = CameraSize.of(800, 600);
        private static final double DEFAULT_MIN_FACE_SIZE_RATIO = 0.1;
        private static final double DEFAULT_MAX_FACE_SIZE_RATIO = 0.28;
        private static final double DEFAULT_PROXIMITY_TOLERANCE = 0.5;
        private static final int DEFAULT_MIN_VALID_SEGMENT_COUNT = 4;
        private static final int DEFAULT_DOT_SIZE = 50;
        private static final TransitionType DEFAULT_TRANSITION_TYPE = TransitionType.FADING;

        /**
         * Created lazily in build() when the caller supplied none.
         */
        private CameraHardware cameraHardware;
        /**
         * All boxed fields use null for 'not set'; build() tests each against null to choose
         * between the caller's value and the default.
         */
        private Integer cameraId;
        private CameraSize preferredCameraSize;
        private Double minFaceSizeRatio;
        private Double maxFaceSizeRatio;
        private Double proximityTolerance;
        private List<SegmentConfiguration> segmentList;
        private Integer minValidSegmentCount;
        private TransitionType transitionType;
        private Integer dotSize;
        private Integer dotColorResId, drawableResId, backgroundColorResId;


        /**
         * Has to precede resolveValidCameraId, whose lookup and validation call into
         * cameraHardware.
         */
        private void resolveCameraHardware() {
            if (cameraHardware == null) {
                cameraHardware = new DefaultCameraHardware(new DefaultCameraAdapter());
            }
        }

        /**
         * An explicit cameraId wins over the hardware lookup of the first front camera, but is
         * still validated the same way.
         */
        private int resolveValidCameraId() {
            final int id = cameraId != null ? cameraId : cameraHardware.getFirstCameraIdWithFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
            validateCameraId(id);

            return id;
        }

        /**
         * Hands back the caller's list after confirming it is set; an empty list is accepted.
         */
        private List<SegmentConfiguration> resolveValidSegmentList() {
            validateSegmentList();

            return segmentList;
        }

        /**
         * Checks existence before facing, so a nonexistent id yields the message with the camera
         * count and never reaches isFrontFacing.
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
         * Setters already refuse null, so this throws only when segmentList() was never called.
         */
        private void validateSegmentList() {
            if (segmentList == null) {
                throw new IllegalStateException("'segmentList' cannot be null.");
            }
        }

        /**
         * Null is refused; leaving this uncalled is the only way to keep the background color id
         * null.
         */
        public Builder backgroundColorResId(final Integer backgroundColorResId) {
            this.backgroundColorResId = Objects.requireNonNull(backgroundColorResId);

            return this;
        }

        /**
         * Argument expressions run left to right, so camera validation happens before the segment
         * check and its exception wins when both fail. With only a segment list set, the result
         * uses the first front camera, 800x600, face ratios 0.1 to 0.28, proximity 0.5, 4
         * segments, FADING, dot size 50 and null for all three resource ids.
         */
        public LivenessCheckArguments build() {
            resolveCameraHardware();

            return new LivenessCheckArguments(
                    resolveValidCameraId(),
                    preferredCameraSize != null ? preferredCameraSize : DEFAULT_PREFERRED_CAMERA_SIZE,
                    minFaceSizeRatio != null ? minFaceSizeRatio : DEFAULT_MIN_FACE_SIZE_RATIO,
                    maxFaceSizeRatio != null ? maxFaceSizeRatio : DEFAULT_MAX_FACE_SIZE_RATIO,
                    proximityTolerance != null ? proximityTolerance : DEFAULT_PROXIMITY_TOLERANCE,
                    resolveValidSegmentList(),
                    minValidSegmentCount != null ? minValidSegmentCount : DEFAULT_MIN_VALID_SEGMENT_COUNT,
                    transitionType != null ? transitionType : DEFAULT_TRANSITION_TYPE,
                    dotSize != null ? dotSize : DEFAULT_DOT_SIZE,
                    dotColorResId,
                    drawableResId,
                    backgroundColorResId
            );
        }

        /**
         * A supplied hardware is used for both the default camera lookup and id validation in
         * build().
         */
        public Builder cameraHardware(final CameraHardware cameraHardware) {
            this.cameraHardware = Objects.requireNonNull(cameraHardware);

            return this;
        }

        /**
         * Each setter throws NullPointerException on null, so once set a value can be overwritten
         * but not reset to its default.
         */
        public Builder cameraId(final Integer cameraId) {
            this.cameraId = Objects.requireNonNull(cameraId);

            return this;
        }

        /**
         * Resource id for color source during compose of the resulting image.
         * <p>
         * Default value is null.
         */
        public Builder dotColorResId(final Integer dotColorResId) {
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

        /**
         * Must be non-null; if this is never called, the drawable id stays null in the built
         * arguments.
         */
        public Builder drawableResId(final Integer drawableResId) {
            this.drawableResId = Objects.requireNonNull(drawableResId);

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

        public Builder preferredCameraSize(final CameraSize preferredCameraSize) {
            this.preferredCameraSize = Objects.requireNonNull(preferredCameraSize);

            return this;
        }

        public Builder proximityTolerance(final Double proximityTolerance) {
            this.proximityTolerance = Objects.requireNonNull(proximityTolerance);

            return this;
        }

        /**
         * Required: build() throws IllegalStateException if this was never called.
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
