package com.bribetra.sam.ocr.connector.dto;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Encapsulate text recognition results.
 */
public final class RecognizedText {
    private final List<TextLine> textLines;
    private final double confidence;

    /**
     * An empty textLines list is valid; only null is rejected.
     */
    private RecognizedText(List<TextLine> textLines, double confidence) {
        if (textLines == null) {
            throw new IllegalArgumentException("'textLines' must not be null");
        }
        // Double.compare also rejects NaN and -0.0, while 0.0 and 1.0 pass.
        if (Double.compare(confidence, 0d) < 0 || Double.compare(confidence, 1d) > 0) {
            throw new IllegalArgumentException("'confidence' must be in the range 0.0..1.0");
        }

        // The list is stored as passed, without a read-only wrapper.
        this.textLines = textLines;
        this.confidence = confidence;
    }

    /**
     * Returns recognized text lines.
     * @return text lines containing recognized words.
     */
    public List<TextLine> getTextLines(){
        return textLines;
    }

    /**
     * Returns text recognition confidence.
     * @return Confidence in the range 0.0..1.0.
     */
    public double getConfidence(){
        return confidence;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * Creates text recognized results.
     *
     * @param textLines Recognized text lines; it might be empty. Not null.
     * @param confidence Text recognition confidence in the range 0.0..1.0.
     * @return RecognizedText
     */
    public static RecognizedText of(
            List<TextLine> textLines,
            double confidence) {
        return new RecognizedText(textLines, confidence);
    }
}
