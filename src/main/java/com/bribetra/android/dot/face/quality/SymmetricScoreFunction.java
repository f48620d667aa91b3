/*
 * Scores values in a range symmetric about zero by their distance from zero, so 0 scores 1 and
 * either end scores 0.
 */
package com.bribetra.android.dot.face.quality;

public class SymmetricScoreFunction extends LinearScoreFunction {

    private double invert(final double score) {
        return 1 - score;
    }

    private void checkSymmetric(final ValueRange valueRange) {
        if (!valueRange.isSymmetric()) {
            throw new IllegalArgumentException("Range: " + valueRange + " is not symmetric.");
        }
    }

    private double scoreAbsolute(final float absValue, final ValueRange absRange) {
        return super.apply(Math.abs(absValue), absRange.withZeroFrom());
    }

    @Override
    public double apply(float value, ValueRange valueRange) {
        validateSymmetric(value, valueRange);
        // Checks the value against the original range first. It then scores the magnitude linearly
        // over 0..to and inverts it: -45 in -180..180 gives 45/180 = 0.25, which is returned as
        // 0.75.
        return invert(scoreAbsolute(value, valueRange));
    }

    protected void validateSymmetric(float value, ValueRange valueRange) {
        validate(value, valueRange);
        checkSymmetric(valueRange);
    }
}
