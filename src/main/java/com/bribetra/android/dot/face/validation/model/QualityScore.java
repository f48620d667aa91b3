/*
 * Static helpers that turn raw measurements into bounded scores by linear normalization with
 * clamping.
 */
package com.bribetra.android.dot.face.validation.model;

import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.commons.geom.Point;

public class QualityScore {
    /**
     * Example: 5000 maps to (5000-2000)/6000 = 0.5 and 0 maps to (0+8000)/16000 = 0.5, so the
     * combined score is 0.5.
     */
    public static double combinedScore(double score1, double score2) {
        double sharpness = normalize(score1, 2000, 8000);
        double brightness = normalize(score2, -8000, 8000);
        return (sharpness + brightness) / 2;
    }

    private static double normalize(double value, double fromValue, double toValue) {
        return clampedNormalize(value, fromValue, toValue, 0.0, 1.0);
    }

    /**
     * A null bound disables clamping on that side.
     */
    private static double clampedNormalize(double value, double fromValue, double toValue, Double min, Double max) {
        double normalizedValue = (value - fromValue) / (toValue - fromValue);
        if (min != null && normalizedValue < min)
            return min;
        if (max != null && normalizedValue > max)
            return max;
        return normalizedValue;
    }

    /**
     * idealValue/2 uses integer division. With ideal 100, value 80 gives 20/50 = 0.4, and value
     * 150 gives -50/50 = -1.
     */
    public static double offsetScore(int value, int idealValue) {
        return clampedNormalize(idealValue - value, 0, idealValue / 2, -1.0, 1.0);
    }

    public static double centerScore(Point faceCenter, ImageSize imageSize) {
        ImageSize targetSize = imageSize;
        Point imageCenter = new Point(targetSize.getWidth() / 2, targetSize.getHeight() / 2);

        int difference = (int) faceCenter.getDistanceTo(imageCenter);
        // The result is 0 at the image center and rises to 1 at half the image width or farther.
        return normalize(difference, 0, targetSize.getWidth() / 2);
    }

    public static double weightedScore(double offsetScore, double centerScore) {
        // Weights are 3 and 7: offset 0.4 and center 0.2 give (0.6*3 + 0.8*7)/10 = 0.74.
        return ((1.0 - Math.abs(offsetScore)) * 3 + (1.0 - Math.abs(centerScore)) * 7) / 10.0;
    }
}
