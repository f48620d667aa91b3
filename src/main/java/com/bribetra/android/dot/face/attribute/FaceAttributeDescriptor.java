/*
 * Immutable description of one face attribute: its FaceAttributeId, a ValueRange, a ScoreFunction
 * and a double weight. All four are fixed at construction through the static create factory,
 * getters return the stored references unchanged, and toString prints every field.
 */
package com.bribetra.android.dot.face.attribute;

import com.bribetra.android.dot.face.quality.ScoreFunction;
import com.bribetra.android.dot.face.quality.ValueRange;
import com.bribetra.iface.enums.FaceAttributeId;

/**
 * Descriptor of the face attribute from iface
 */
public final class FaceAttributeDescriptor {
    private final FaceAttributeId id;
    /**
     * Kept as given; this class never applies the range or the normalizer itself, it only carries
     * them for callers to use.
     */
    private final ValueRange ifaceValueRelevantRange;
    private final ScoreFunction ifaceValueNormalizer;
    /**
     * Stored without any bounds check, so zero or negative weights are kept as passed.
     */
    private final double weight;

    private FaceAttributeDescriptor(FaceAttributeId id, ValueRange ifaceValueRelevantRange, ScoreFunction ifaceValueNormalizer, double weight) {
        this.id = id;
        this.ifaceValueRelevantRange = ifaceValueRelevantRange;
        this.ifaceValueNormalizer = ifaceValueNormalizer;
        this.weight = weight;
    }

    public static FaceAttributeDescriptor create(FaceAttributeId id, ValueRange ifaceValueRelevantRange, ScoreFunction ifaceValueNormalizer, double weight) {
        return new FaceAttributeDescriptor(id, ifaceValueRelevantRange, ifaceValueNormalizer, weight);
    }

    public FaceAttributeId getId() {
        return id;
    }

    public ScoreFunction getIfaceValueNormalizer() {
        return ifaceValueNormalizer;
    }

    public ValueRange getIfaceValueRelevantRange() {
        return ifaceValueRelevantRange;
    }

    public double getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "FaceAttributeDescriptor{" +
                "id=" + id +
                ", ifaceValueRelevantRange=" + ifaceValueRelevantRange +
                ", ifaceValueNormalizer=" + ifaceValueNormalizer +
                ", weight=" + weight +
                '}';
    }
}
