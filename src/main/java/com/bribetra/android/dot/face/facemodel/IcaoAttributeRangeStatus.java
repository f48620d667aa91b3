package com.bribetra.android.dot.face.facemodel;

import com.bribetra.android.dot.face.engine.ConditionsChecker;
import com.bribetra.iface.ConditionsInfo;

/**
 * Range status. It represents if the score value is within the expected range, or exceeds it in either direction.
 */
public enum IcaoAttributeRangeStatus {
    /**
     * Value of the score is in the expected range.
     */
    IN_RANGE,

    /**
     * Value of the score is lower than expected.
     */
    TOO_LOW,

    /**
     * Value of the score exceeded the expected range.
     */
    TOO_HIGH;

    private static IcaoAttributeRangeStatus of(ConditionsChecker conditionsChecker) {
        // TOO_HIGH is checked first, so if the checker reports both, TOO_HIGH wins. When it
        // reports neither, the result is IN_RANGE.
        if (conditionsChecker.isAboveMax()) {
            return TOO_HIGH;
        } else if (conditionsChecker.isBelowMin()) {
            return TOO_LOW;
        }
        return IN_RANGE;
    }

    /**
     * @return IcaoAttributeRangeStatus
     */
    public static IcaoAttributeRangeStatus of(ConditionsInfo conditionsInfo) {
        return of(new ConditionsChecker(conditionsInfo));
    }
}
