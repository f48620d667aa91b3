/*
 * Adds up attribute values weighted by their descriptors' weights and reports the weighted mean.
 */
package com.bribetra.android.dot.face.quality;

import com.bribetra.android.dot.face.attribute.FaceAttribute;

public class WeightedAverage {

    private double weightedSum = 0;
    private double totalWeight = 0;

    public double average() {
        // With no weight added the result is 0. Values 0.9 at weight 3 and 0.5 at weight 1 give
        // (2.7 + 0.5) / 4 = 0.8.
        if (Double.compare(totalWeight, 0d) == 0) {
            return 0;
        }

        return weightedSum / totalWeight;
    }

    public WeightedAverage add(final FaceAttribute faceAttribute) {
        final double val = faceAttribute.getNormalizedValue();
        final double weight = faceAttribute.getDescriptor().getWeight();

        weightedSum += val * weight;
        totalWeight += weight;

        return this;
    }
}
