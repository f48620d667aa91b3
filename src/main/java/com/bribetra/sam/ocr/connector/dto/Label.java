/*
 * Describes one labelled region: a required Roi and properties string, plus scale, content and
 * feature and sequencer model indexes. The boxed Double and Integer types let those last fields be
 * null.
 */
package com.bribetra.sam.ocr.connector.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public final class Label {
    private final Roi roi;
    private final Double scale;
    private final String content;
    private final String properties;
    private final Integer featureModelIndex;
    private final Integer sequencerModelIndex;

    private Label(
            Roi roi,
            Double scale,
            String content,
            String properties,
            Integer featureModelIndex,
            Integer sequencerModelIndex) {
        // Only roi and properties are checked, and null in either throws IllegalArgumentException.
        // content, scale and both indexes may be null.
        if (roi == null) {
            throw new IllegalArgumentException("'roi' must not be null");
        }
        if (properties == null) {
            throw new IllegalArgumentException("'properties' must not be null");
        }

        this.roi = roi;
        this.scale = scale;
        this.content = content;
        this.properties = properties;
        this.featureModelIndex = featureModelIndex;
        this.sequencerModelIndex = sequencerModelIndex;
    }

    /**
     * Arguments follow the constructor order. Unlike Text.of, properties comes before the two
     * indexes here.
     */
    public static Label of(
            Roi roi,
            Double scale,
            String content,
            String properties,
            Integer featureModelIndex,
            Integer sequencerModelIndex) {
        return new Label(
                roi,
                scale,
                content,
                properties,
                featureModelIndex,
                sequencerModelIndex);
    }

    public Roi getRoi() {
        return roi;
    }

    public String getContent() {
        return content;
    }

    /**
     * May return null, so unboxing the result straight into a double throws NullPointerException.
     */
    public Double getScale() {
        return scale;
    }

    public String getProperties() {
        return properties;
    }

    /**
     * May be null, like getSequencerModelIndex, so check before unboxing to int.
     */
    public Integer getFeatureModelIndex() {
        return featureModelIndex;
    }

    public Integer getSequencerModelIndex() {
        return sequencerModelIndex;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
