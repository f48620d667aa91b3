package com.bribetra.android.dot.face.facecapture.quality.dto;

import java.io.Serializable;

/**
 * Closed range [min, max] that a quality value must fall in. Serializable, because it travels
 * inside the capture arguments stored in a fragment bundle.
 */
public final class ComplianceRange implements Serializable {

    public enum ComplianceStatus {
        IN_RANGE,
        TOO_LOW,
        TOO_HIGH
    }

    private final double min;
    private final double max;

    private ComplianceRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public static ComplianceRange of(double min, double max) {
        return new ComplianceRange(min, max);
    }

    /**
     * The bounds themselves are in range.
     */
    public ComplianceStatus getStatus(double value) {
        if (value < min) {
            return ComplianceStatus.TOO_LOW;
        }
        if (value > max) {
            return ComplianceStatus.TOO_HIGH;
        }
        return ComplianceStatus.IN_RANGE;
    }

    /**
     * Whether the other range lies within this one, bounds included.
     */
    public boolean contains(ComplianceRange other) {
        return other.min >= min && other.max <= max;
    }
}
