/*
 * Value object holding a string, a confidence score and a list of Point coordinates, built only
 * through the static of factory, whose private constructor rejects a null string, a null list or a
 * confidence outside 0.0..1.0 by throwing IllegalArgumentException.
 */
package com.bribetra.sam.ocr.connector.dto;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public final class TextLine {

    private final String value;
    private final double confidence;
    private final List<Point> charactersCoordinates;

    private TextLine(final String value, final double confidence, final List<Point> charactersCoordinates) {
        if (value == null) {
            throw new IllegalArgumentException("'value' must not be null");
        }
        if (charactersCoordinates == null) {
            throw new IllegalArgumentException("'charactersCoordinates' must not be null");
        }
        // Double.compare orders NaN above 1.0 and -0.0 below 0.0, so both are rejected here, while
        // an empty string or an empty list passes.
        if (Double.compare(confidence, 0.0) < 0 || Double.compare(confidence, 1.0) > 0) {
            throw new IllegalArgumentException("'confidence' must be in the range 0.0..1.0");
        }
        this.value = value;
        this.confidence = confidence;
        // The list is stored as passed, so getCharactersCoordinates returns that same list object.
        this.charactersCoordinates = charactersCoordinates;
    }

    public String getValue() {
        return this.value;
    }

    public double getConfidence() {
        return this.confidence;
    }

    public List<Point> getCharactersCoordinates() {
        return this.charactersCoordinates;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public static TextLine of(final String value, final double confidence, final List<Point> charactersCoordinates) {
        return new TextLine(value, confidence, charactersCoordinates);
    }
}
