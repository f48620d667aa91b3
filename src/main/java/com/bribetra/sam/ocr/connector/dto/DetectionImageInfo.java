/*
 * Holds the width, an 8-value corner coordinate array and a ratio for the image used during
 * detection, all set once through the of factory into final fields. toString prints them by
 * reflection.
 */
package com.bribetra.sam.ocr.connector.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Information about the image used during the detection.
 */
public final class DetectionImageInfo {
    private final int width;
    private final int[] detectionImageCornerCoordinates;
    private final double ratio;

    /**
     * A null array is rejected, and so is any length other than 8; a 6-element array, for example,
     * throws IllegalArgumentException. width and ratio accept any value, including zero or
     * negative.
     */
    private DetectionImageInfo(int width, int[] detectionImageCornerCoordinates, double ratio) {
        if (detectionImageCornerCoordinates == null) {
            throw new IllegalArgumentException("'detectionImageCornerCoordinates' must not be null");
        }
        if (detectionImageCornerCoordinates.length != 8) {
            throw new IllegalArgumentException("'detectionImageCornerCoordinates' must have 8 elements.");
        }

        this.width = width;
        this.detectionImageCornerCoordinates = detectionImageCornerCoordinates;
        this.ratio = ratio;
    }

    public static DetectionImageInfo of(int width, int[] detectionImageCornerCoordinates, double ratio) {
        return new DetectionImageInfo(width, detectionImageCornerCoordinates, ratio);
    }

    /**
     * Width of the image used during the detection.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Coordinates of the corners of the image used during the detection, as 8 values.
     */
    public int[] getDetectionImageCornerCoordinates() {
        // Returns the same array instance that was passed to of, not a copy.
        return detectionImageCornerCoordinates;
    }

    public double getRatio() {
        return ratio;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
