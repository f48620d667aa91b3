package com.bribetra.android.dot.face.facemodel;

/**
 * Represents face's ICAO attributes.
 */
public final class IcaoAttribute {

    private final boolean dependenciesFulfilled;
    private final IcaoAttributeRangeStatus rangeStatus;
    private final float score;
    private final boolean available;

    private IcaoAttribute(boolean dependenciesFulfilled, IcaoAttributeRangeStatus rangeStatus, float score, boolean available) {
        this.dependenciesFulfilled = dependenciesFulfilled;
        this.rangeStatus = rangeStatus;
        this.score = score;
        this.available = available;
    }

    /**
     * Creates {@link IcaoAttribute} as not available instance.
     *
     * @return IcaoAttribute
     */
    static IcaoAttribute createNotAvailableIcaoAttribute() {
        // A not-available instance has no range status and a score of 0. Check isAvailable before
        // reading the score, because 0 here is not a measured value.
        return new IcaoAttribute(false, null, 0F, false);
    }

    /**
     * Creates {@link IcaoAttribute} according to params obtained from iFace technology.
     *
     * @param dependenciesFulfilled the fulfillment of inner dependencies for this attribute
     * @param rangeStatus           the range status for this ICAO attribute
     * @param score                 the attribute value
     * @param enabled               the identification mark if this attribute is available
     * @return {@link IcaoAttribute}
     */
    static IcaoAttribute of(boolean dependenciesFulfilled, IcaoAttributeRangeStatus rangeStatus, float score, boolean enabled) {
        // The enabled argument becomes the value returned by isAvailable.
        return new IcaoAttribute(dependenciesFulfilled, rangeStatus, score, enabled);
    }

    /**
     * Returns range status. It represents, if the score value is within the expected range, or exceeds it in either direction.
     *
     * @return range status
     */
    public IcaoAttributeRangeStatus getRangeStatus() {
        // This is null for not-available instances.
        return rangeStatus;
    }

    /**
     * Returns score.
     *
     * @return float score value
     */
    public float getScore() {
        return score;
    }

    /**
     * Describes whether attribute is available or not.
     *
     * @return {@code true} when the attribute is available. {@code false} otherwise.
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * Returns the fulfillment of inner dependencies for this attribute.
     *
     * @return {@code true} if all dependencies for this ICAO attribute were fulfilled.
     */
    public boolean isDependenciesFulfilled() {
        return dependenciesFulfilled;
    }
}
