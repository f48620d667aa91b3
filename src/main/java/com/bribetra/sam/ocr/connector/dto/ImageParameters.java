/*
 * Carries the three quality values that SamOcr.getImageParameters computes: mean brightness,
 * Laplacian-based sharpness and the share of near-white pixels.
 */
package com.bribetra.sam.ocr.connector.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Image quality values, each in the range 0.0..1.0.
 */
public final class ImageParameters {
    private final double brightness;
    private final double sharpness;
    /**
     * The share of pixels whose luma is at least 250. For example, 5 of 100 pixels gives 0.05.
     */
    private final double hotspotsScore;

    private ImageParameters(double brightness, double sharpness, double hotspotsScore) {
        this.brightness = brightness;
        this.sharpness = sharpness;
        this.hotspotsScore = hotspotsScore;
    }

    /**
     * The arguments go in the order brightness, sharpness, hotspot score, the same order
     * getImageParameters uses.
     */
    public static ImageParameters of(double brightness, double sharpness, double hotspotsScore) {
        return new ImageParameters(brightness, sharpness, hotspotsScore);
    }

    public double getBrightness() {
        return brightness;
    }

    public double getSharpness() {
        return sharpness;
    }

    public double getHotspotsScore() {
        return hotspotsScore;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
