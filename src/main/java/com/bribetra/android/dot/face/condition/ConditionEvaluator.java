/*
 * Decides a pass or fail result for a face on one frame ID.
 */
package com.bribetra.android.dot.face.condition;

import com.bribetra.iface.Face;

public interface ConditionEvaluator {

    boolean evaluate(Face face, String frameId);
}
