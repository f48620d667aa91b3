/*
 * Shared, stateless instances of the linear and symmetric score functions, used by the default
 * descriptors.
 */
package com.bribetra.android.dot.face.quality;

public final class ScoreFunctions {

    public static final ScoreFunction linear = new LinearScoreFunction();
    public static final ScoreFunction symmetric = new SymmetricScoreFunction();
}
