package com.bribetra.sam.ocr.connector.dto;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Document corners detection result.
 */
public final class CardCorners {
    private final List<Point> cornerPointList;
    private final double confidence;

    /**
     * Private; instances come only through of(), so every CardCorners has passed these checks.
     */
    private CardCorners(
            List<Point> cornerPointList,
            double confidence) {
        if (cornerPointList == null) {
            throw new IllegalArgumentException("'cornerPointList' must not be null");
        }
        // Exactly four corners are required; lists of three or five points are rejected.
        if (cornerPointList.size() != 4) {
            throw new IllegalArgumentException("'cornerPointList.size()' must be 4");
        }
        // Double.compare also rejects NaN, which sorts above 1.0, and -0.0, which sorts below 0.0.
        // Plain < and > would let NaN through.
        if (Double.compare(confidence, 0d) < 0 || Double.compare(confidence, 1d) > 0) {
            throw new IllegalArgumentException("'confidence' must be in the range 0.0..1.0");
        }
        this.cornerPointList = cornerPointList;
        this.confidence = confidence;
    }

    /**
     * Returns list of the four corners.
     * @return List of the points.
     */
    public List<Point> getCornerPointList(){
        return cornerPointList;
    }

    /**
     * Document detection confidence.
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
     * Creates corner points.
     * @param cornerPointList List of the four points. Must not be null.
     * @param confidence Document detection confidence, range 0.0..1.0.
     * @return CardCorners
     */
    public static CardCorners of(List<Point> cornerPointList, double confidence) {
        return new CardCorners(cornerPointList, confidence);
    }
}
