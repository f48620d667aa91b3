package com.bribetra.sam.ocr.connector.dto;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Result of label authenticity check.
 */
public final class LabelCheckAuthenticityResult {
    private final double confidence;
    private final List<Double> partialConfidences;

    /**
     * -1 is the only accepted negative. For example, -0.5 and -0.0 are rejected while 0.0 and 1.0
     * pass, and NaN fails the upper-bound test.
     */
    private LabelCheckAuthenticityResult(double confidence, List<Double> partialConfidences) {
        if((Double.compare(confidence, 0d) < 0 && Double.compare(confidence, -1) != 0)
            || Double.compare(confidence, 1d) > 0) {
            throw new IllegalArgumentException("'confidence' must be in the range 0.0..1.0 or it's -1");
        }
        // A null list fails here with NullPointerException, as does a null element when unboxed
        // for Double.compare. An empty list passes.
        for(Double partialConfidence : partialConfidences){
            if((Double.compare(partialConfidence, 0d) < 0 && Double.compare(partialConfidence, -1) != 0)
                || Double.compare(partialConfidence, 1d) > 0) {
                throw new IllegalArgumentException("'partialConfidence' must be in the range 0.0..1.0 or it's -1");
            }
        }

        this.confidence = confidence;
        // The getter hands out a read-only view, so callers cannot modify the list through it.
        this.partialConfidences = Collections.unmodifiableList(partialConfidences);
    }

    /**
     * Creates check authenticity result.
     * @param confidence Total confidence in the range 0.0..1.0 or is the value -1.
     * @param partialConfidences List of partial confidences in the range 0.0..1.0 or are the value -1.
     * @return LabelCheckAuthenticityResult
     */
    public static LabelCheckAuthenticityResult of(
            double confidence,
            List<Double> partialConfidences) {
        return new LabelCheckAuthenticityResult(
                confidence,
                partialConfidences);
    }

    /**
     * Returns total confidence in the range 0.0..1.0 or is the value -1.
     * @return Confidence.
     */
    public double getConfidence() {
        return confidence;
    }

    /**
     * Returns list of partial confidences in the range 0.0..1.0 or are the value -1.
     * @return Partial confidences.
     */
    public List<Double> getPartialConfidences() {
        return partialConfidences;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
