/*
 * Turns a detected Face into normalized attribute values. For each descriptor it reads the raw
 * value by attribute id and normalizes it with the descriptor's normalizer over the descriptor's
 * relevant range. It then wraps the result with its descriptor in a FaceAttribute.
 */
package com.bribetra.android.dot.face.quality;

import com.bribetra.android.dot.face.attribute.FaceAttribute;
import com.bribetra.android.dot.face.attribute.FaceAttributeDescriptor;
import com.bribetra.iface.Face;
import com.bribetra.iface.enums.FaceAttributeId;

import java.util.HashSet;
import java.util.Set;

public class AttributeExtractor {

    private FaceAttribute extractAttribute(
            final FaceAttributeDescriptor descriptor,
            final Face face
    ) {
        final FaceAttributeId attributeId = descriptor.getId();
        final float attributeValue = face.getAttribute(attributeId);

        final double normalizedAttributeValue = descriptor.getIfaceValueNormalizer().apply(
                attributeValue,
                descriptor.getIfaceValueRelevantRange()
        );

        return FaceAttribute.create(descriptor, normalizedAttributeValue);
    }

    public Set<FaceAttribute> extractAll(
            final Iterable<FaceAttributeDescriptor> attributeDescriptors,
            final Face face
    ) {

        // Results go into a HashSet, so entries that FaceAttribute equality treats as equal become
        // one. An empty descriptor iterable gives an empty set. An exception from a normalizer
        // stops the loop and propagates to the caller.
        final Set<FaceAttribute> attributes = new HashSet<>();

        for (final FaceAttributeDescriptor faceAttributeDescriptor : attributeDescriptors) {
            attributes.add(
                    extractAttribute(faceAttributeDescriptor, face)
            );
        }

        return attributes;
    }
}
