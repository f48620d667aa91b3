/*
 * Scores a face by extracting every configured attribute with an AttributeExtractor. It returns
 * the weighted average of their normalized values, or 0 when nothing was extracted.
 */
package com.bribetra.android.dot.face.quality;

import com.bribetra.android.dot.face.attribute.FaceAttribute;
import com.bribetra.android.dot.face.attribute.FaceAttributeDescriptor;
import com.bribetra.iface.Face;

import java.util.Set;

public class QualityScorer implements Scorer {

    private final Set<FaceAttributeDescriptor> attributes;
    private final AttributeExtractor extractor;

    public QualityScorer(final Set<FaceAttributeDescriptor> attributes) {
        // The given set is stored as is, not copied, so later changes to a mutable set change
        // which attributes are scored.
        this.attributes = attributes;
        this.extractor = new AttributeExtractor();
    }

    private double weightedAverage(final Iterable<FaceAttribute> attributes) {
        // A new accumulator for each call keeps scores from different calls independent.
        final WeightedAverage weightedAverage = new WeightedAverage();

        for (final FaceAttribute faceAttribute : attributes) {
            weightedAverage.add(faceAttribute);
        }

        return weightedAverage.average();
    }

    @Override
    public double score(final Face face) {
        final Iterable<FaceAttribute> faceAttributes = extractor.extractAll(attributes, face);
        return weightedAverage(faceAttributes);
    }
}
