/*
 * Asks the face to evaluate its conditions for a frame through evaluateConditionsFailFast. It
 * passes only if a new ConditionsChecker reports isEvaluatedAndInRange for every returned
 * ConditionsInfo.
 */
package com.bribetra.android.dot.face.condition;

import com.bribetra.android.dot.face.engine.ConditionsChecker;
import com.bribetra.iface.ConditionsInfo;
import com.bribetra.iface.Face;

public class FailFastConditionEvaluator implements ConditionEvaluator {

    private boolean checkInfo(ConditionsInfo conditionsInfo) {
        ConditionsChecker conditionsChecker = new ConditionsChecker(conditionsInfo);
        return conditionsChecker.isEvaluatedAndInRange();
    }

    private boolean checkAll(ConditionsInfo[] conditions) {
        // Stops at the first failing entry; an empty array yields true.
        for (ConditionsInfo condition : conditions) {
            final boolean valid = checkInfo(condition);
            if (!valid)
                return false;
        }
        return true;
    }

    @Override
    public boolean evaluate(Face face, String frameId) {
        final ConditionsInfo[] conditions = face.evaluateConditionsFailFast(frameId);
        return checkAll(conditions);
    }
}
