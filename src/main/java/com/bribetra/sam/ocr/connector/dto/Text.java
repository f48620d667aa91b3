/*
 * Describes one text region: a required Roi plus scale, maxRow, feature and sequencer model
 * indexes and a properties string, fixed once through the of factory.
 */
package com.bribetra.sam.ocr.connector.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public final class Text {
    private final Roi roi;
    private final double scale;
    private final int maxRow;
    private final String properties;
    /**
     * These are primitive ints, so unlike in Label the indexes cannot be null and always hold some
     * value.
     */
    private final int featureModelIndex;
    private final int sequencerModelIndex;

    /**
     * Only roi is checked. The numeric fields accept any value, including negatives, and
     * properties may be null, whereas Label requires it.
     */
    private Text(
            Roi roi,
            double scale,
            int maxRow,
            int featureModelIndex,
            int sequencerModelIndex,
            String properties) {
        if (roi == null) {
            throw new IllegalArgumentException("'roi' must not be null");
        }

        this.roi = roi;
        this.scale = scale;
        this.maxRow = maxRow;
        this.properties = properties;
        this.featureModelIndex = featureModelIndex;
        this.sequencerModelIndex = sequencerModelIndex;
    }

    public Roi getRoi() {
        return roi;
    }

    public double getScale() {
        return scale;
    }

    public String getProperties() {
        return properties;
    }

    public int getFeatureModelIndex() {
        return featureModelIndex;
    }

    public int getSequencerModelIndex() {
        return sequencerModelIndex;
    }

    public int getMaxRow() {
        return maxRow;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * Parameters put the two indexes before properties, while the fields list properties first. of
     * passes them through in the constructor's order.
     */
    public static Text of(
            Roi roi,
            double scale,
            int maxRow,
            int featureModelIndex,
            int sequencerModelIndex,
            String properties) {
        return new Text(
                roi,
                scale,
                maxRow,
                featureModelIndex,
                sequencerModelIndex,
                properties);
    }
}
