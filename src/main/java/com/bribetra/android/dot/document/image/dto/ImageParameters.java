/*
 * Immutable holder for three image measurements: brightness, sharpness and a hotspots score. They
 * are copied from the OCR connector's ImageParameters of the same name. The static of method reads
 * each getter from the source and passes the values through the Builder, whose build call is the
 * only way to reach the private constructor.
 */
package com.bribetra.android.dot.document.image.dto;

public final class ImageParameters {

    private final double brightness;
    private final double sharpness;
    private final double hotspotsScore;

    private ImageParameters(double brightness, double sharpness, double hotspotsScore) {
        this.brightness = brightness;
        this.sharpness = sharpness;
        this.hotspotsScore = hotspotsScore;
    }

    /**
     * Rejects a null source with IllegalArgumentException before any getter is read. The
     * package-qualified parameter type separates the connector class from this one.
     */
    public static ImageParameters of(com.bribetra.sam.ocr.connector.dto.ImageParameters sourceImageParameters) {
        if (sourceImageParameters == null) {
            throw new IllegalArgumentException("'sourceImageParameters' must not be null");
        }

        return new Builder()
            .brightness(sourceImageParameters.getBrightness())
            .sharpness(sourceImageParameters.getSharpness())
            .hotspotsScore(sourceImageParameters.getHotspotsScore())
            .build();
    }

    public double getBrightness() {
        return brightness;
    }

    public double getHotspotsScore() {
        return hotspotsScore;
    }

    public double getSharpness() {
        return sharpness;
    }

    @Override
    public String toString() {
        return "ImageParameters{" +
            "brightness=" + brightness +
            ", sharpness=" + sharpness +
            ", hotspotsScore=" + hotspotsScore +
            '}';
    }

    /**
     * Mutable builder. Any setter left uncalled leaves its field at 0.0. Build can be called more
     * than once, and each call makes a new instance from the current values.
     */
    public static final class Builder {

        private double brightness;
        private double sharpness;
        private double hotspotsScore;

        public Builder brightness(double brightness) {
            this.brightness = brightness;
            return this;
        }

        public ImageParameters build() {
            return new ImageParameters(
                brightness,
                sharpness,
                hotspotsScore
            );
        }

        public Builder hotspotsScore(double hotspotsScore) {
            this.hotspotsScore = hotspotsScore;
            return this;
        }

        public Builder sharpness(double sharpness) {
            this.sharpness = sharpness;
            return this;
        }
    }
}
