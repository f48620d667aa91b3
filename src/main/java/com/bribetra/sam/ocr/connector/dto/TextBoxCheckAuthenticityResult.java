package com.bribetra.sam.ocr.connector.dto;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Result of check of text box authenticity.
 */
public final class TextBoxCheckAuthenticityResult {
    private final double confidence;
    private final List<Double> partialConfidences;

    /**
     * Same rule as LabelCheckAuthenticityResult: -1 is the only accepted negative. So -0.5 and
     * -0.0 fail, 0.0 and 1.0 pass, and NaN fails the upper bound.
     */
    private TextBoxCheckAuthenticityResult(double confidence, List<Double> partialConfidences) {
        if((Double.compare(confidence, 0d) < 0 && Double.compare(confidence, -1) != 0)
            || Double.compare(confidence, 1d) > 0) {
            throw new IllegalArgumentException("'confidence' must be in the range 0.0..1.0 or it's -1");
        }
        // A null list or a null element throws NullPointerException here; an empty list passes.
        // The total confidence is checked before any element.
        for(Double partialConfidence : partialConfidences){
            if((Double.compare(partialConfidence, 0d) < 0 && Double.compare(partialConfidence, -1) != 0)
                    || Double.compare(partialConfidence, 1d) > 0) {
                throw new IllegalArgumentException("'partialConfidence' must be in the range 0.0..1.0 or it's -1");
            }
        }

        this.confidence = confidence;
        // Exposed as a read-only view, so the getter cannot be used to modify it.
        this.partialConfidences = Collections.unmodifiableList(partialConfidences);
    }

    /**
     * Creates check of text box authenticity result.
     * @param confidence Total confidence in the range 0.0..1.0 or is the value -1.
     * @param partialConfidences List of partial confidences in the range 0.0..1.0 or are the value -1.
     * @return TextBoxCheckAuthenticityResult
     */
    public static TextBoxCheckAuthenticityResult of(double confidence, List<Double> partialConfidences) {
        return new TextBoxCheckAuthenticityResult(confidence, partialConfidences);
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
