package com.bribetra.android.dot.face.facemodel;

import android.graphics.Bitmap;

/**
 * Represents input image where face/s is/are detected.
 */
public class FaceImage {
    /**
     * Default min face size ratio.
     */
    private static final double DEFAULT_MIN_FACE_SIZE_RATIO = 0.02;
    /**
     * Default max face size ratio.
     */
    private static final double DEFAULT_MAX_FACE_SIZE_RATIO = 0.5;

    /**
     * The bitmap is stored as given and is converted only when detection runs.
     */
    private final Bitmap bitmap;
    private final double minFaceSizeRatio;
    private final double maxFaceSizeRatio;

    /**
     * Creates new instance of {@link FaceImage} with {@link Bitmap} and face size ratio limits.
     *
     * @param bitmap {@link Bitmap}
     */
    private FaceImage(Bitmap bitmap, double minFaceSizeRatio, double maxFaceSizeRatio) {
        // Accepted values satisfy 0 <= min <= max <= 1. Equal ratios are allowed, as are exactly 0
        // and exactly 1.
        if (minFaceSizeRatio < 0) {
            throw new IllegalArgumentException("minFaceSizeRatio must be larger than 0");
        }
        // The checks run in this order, so when several rules fail, only the first failure is
        // reported.
        if (minFaceSizeRatio > maxFaceSizeRatio) {
            throw new IllegalArgumentException("minFaceSizeRatio must be smaller than maxFaceSizeRatio");
        }
        if (maxFaceSizeRatio > 1) {
            throw new IllegalArgumentException("maxFaceSizeRatio must be smaller than 1");
        }
        this.bitmap = bitmap;
        this.minFaceSizeRatio = minFaceSizeRatio;
        this.maxFaceSizeRatio = maxFaceSizeRatio;
    }

    /**
     * Creates new instance of {@link FaceImage} with {@link Bitmap} and default face size ratios.
     *
     * @param bitmap {@link Bitmap}
     * @return new instance of {@link FaceImage}
     */
    public static FaceImage create(Bitmap bitmap) {
        // The defaults of 0.02 and 0.5 pass all three constructor checks.
        return new FaceImage(bitmap, DEFAULT_MIN_FACE_SIZE_RATIO, DEFAULT_MAX_FACE_SIZE_RATIO);
    }

    /**
     * Creates new instance of {@link FaceImage} with {@link Bitmap} and face size ratios.
     *
     * @param bitmap          {@link Bitmap}
     * @param minFaceSizeRatio the minimum size of face to set the lower limit of detection.
     * @param maxFaceSizeRatio the maximum size of face to set the upper limit of detection.
     * @return new instance of {@link FaceImage}
     */
    public static FaceImage create(Bitmap bitmap, double minFaceSizeRatio, double maxFaceSizeRatio) {
        return new FaceImage(bitmap, minFaceSizeRatio, maxFaceSizeRatio);
    }

    /**
     * Returns original bitmap representing FaceImage.
     *
     * @return original bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns maximum face size ratio.
     *
     * @return maximum face size ratio
     */
    public double getMaxFaceSizeRatio() {
        return maxFaceSizeRatio;
    }

    /**
     * Returns minimum face size ratio.
     *
     * @return minimum face size ratio
     */
    public double getMinFaceSizeRatio() {
        return minFaceSizeRatio;
    }
}
