/*
 * Immutable pairing of a FaceAttributeDescriptor with a double value. Instances come only from the
 * static create factory because the constructor is private, and toString prints both fields.
 */
package com.bribetra.android.dot.face.attribute;

/**
 * Face attribute from iface
 */
public final class FaceAttribute {
    private final FaceAttributeDescriptor descriptor;
    /**
     * Stored exactly as passed to create; this class does no range check or normalization.
     */
    private final double normalizedValue;

    private FaceAttribute(FaceAttributeDescriptor descriptor, double normalizedValue) {
        this.descriptor = descriptor;
        this.normalizedValue = normalizedValue;
    }

    public static FaceAttribute create(FaceAttributeDescriptor descriptor, double normalizedValue) {
        return new FaceAttribute(descriptor, normalizedValue);
    }

    public FaceAttributeDescriptor getDescriptor() {
        return descriptor;
    }

    public double getNormalizedValue() {
        return normalizedValue;
    }

    @Override
    public String toString() {
        return "FaceAttribute{" +
                "descriptor=" + descriptor +
                ", normalizedValue=" + normalizedValue +
                '}';
    }
}
