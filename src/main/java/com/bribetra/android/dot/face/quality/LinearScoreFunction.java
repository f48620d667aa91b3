/*
 * Maps a value inside a range linearly onto 0 to 1. Values outside the range throw
 * IllegalArgumentException.
 */
package com.bribetra.android.dot.face.quality;

public class LinearScoreFunction implements ScoreFunction {

    @Override
    public double apply(float value, ValueRange valueRange) {
        validate(value, valueRange);

        // The offset from the start of the range divided by its width: 5000 in -10000..10000 gives
        // 15000/20000 = 0.75.
        return (value - valueRange.getFrom()) / valueRange.getWidth();
    }

    protected void validate(float value, ValueRange valueRange) {
        if (!valueRange.contains(value)) {
            throw new IllegalArgumentException("Value: " + value + " is out of range: " + valueRange);
        }
    }
}
