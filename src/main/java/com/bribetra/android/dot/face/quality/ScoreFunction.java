/*
 * Maps a raw attribute value within a given range to a normalized score.
 */
package com.bribetra.android.dot.face.quality;

public interface ScoreFunction {

    double apply(float value, ValueRange valueRange);
}
