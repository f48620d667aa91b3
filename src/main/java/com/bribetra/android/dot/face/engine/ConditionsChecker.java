/*
 * Decides whether an evaluated condition value lies inside its inclusive minimum–maximum range,
 * reading the value, evaluation flag and bounds from the wrapped ConditionsInfo on every call.
 */
package com.bribetra.android.dot.face.engine;

import com.bribetra.iface.ConditionsInfo;

public class ConditionsChecker {

    private final ConditionsInfo conditions;

    public ConditionsChecker(ConditionsInfo conditions) {
        this.conditions = conditions;
    }

    public boolean isEvaluatedAndInRange() {
        if (!conditions.isEvaluated())
            return false;

        return isInRange();
    }

    public boolean isInRange() {
        return !(isBelowMin() || isAboveMax());
    }

    /**
     * Float.compare ranks NaN above every other float, so a NaN value counts as above max and
     * therefore out of range.
     */
    public boolean isAboveMax() {
        return Float.compare(conditions.getValue(), conditions.getRangeMax()) > 0;
    }

    public boolean isBelowMin() {
        return Float.compare(conditions.getValue(), conditions.getRangeMin()) < 0;
    }
}
