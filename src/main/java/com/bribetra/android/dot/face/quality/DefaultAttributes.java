/*
 * Builds, once in a static initializer, the fixed set of nine attribute descriptors used for
 * default face quality scoring, and exposes it as an unmodifiable set.
 */
package com.bribetra.android.dot.face.quality;

import com.bribetra.android.dot.face.attribute.FaceAttributeDescriptor;
import com.bribetra.iface.enums.FaceAttributeId;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class DefaultAttributes {

    private static final Set<FaceAttributeDescriptor> defaults;

    static {
        // Each entry pairs an attribute id with the range its raw value must fall in, a score
        // function and a weight. Symmetric scoring on brightness, pitch and yaw gives the best
        // score at zero and drops toward either end. Linear scoring rises from the start of the
        // range to its end.
        final Set<FaceAttributeDescriptor> defaultAttributes = new HashSet<>();

        defaultAttributes.add(FaceAttributeDescriptor.create(
                FaceAttributeId.BRIGHTNESS,
                AttributeRanges.signedPercentRange,
                ScoreFunctions.symmetric,
                1.0
        ));

        defaultAttributes.add(FaceAttributeDescriptor.create(
                FaceAttributeId.EYE_STATUS_L,
                AttributeRanges.signedPercentRange,
                ScoreFunctions.linear,
                1.0
        ));

        defaultAttributes.add(FaceAttributeDescriptor.create(
                FaceAttributeId.EYE_STATUS_R,
                AttributeRanges.signedPercentRange,
                ScoreFunctions.linear,
                1.0
        ));

        // Face confidence and sharpness carry weight 3, and every other entry carries 1. If all
        // nine stay distinct, the total weight is 13, and each of these two makes up 3/13 of the
        // average.
        defaultAttributes.add(FaceAttributeDescriptor.create(
                FaceAttributeId.FACE_CONFIDENCE,
                AttributeRanges.percentRange,
                ScoreFunctions.linear,
                3.0
        ));

        defaultAttributes.add(FaceAttributeDescriptor.create(
                FaceAttributeId.MOUTH_STATUS,
                AttributeRanges.signedPercentRange,
                ScoreFunctions.linear,
                1.0
        ));

        defaultAttributes.add(FaceAttributeDescriptor.create(
                FaceAttributeId.PITCH_ANGLE,
                AttributeRanges.angleRange,
                ScoreFunctions.symmetric,
                1.0
        ));

        defaultAttributes.add(FaceAttributeDescriptor.create(
                FaceAttributeId.SHADOW,
                AttributeRanges.signedPercentRange,
                ScoreFunctions.linear,
                1.0
        ));

        defaultAttributes.add(FaceAttributeDescriptor.create(
                FaceAttributeId.SHARPNESS,
                AttributeRanges.signedPercentRange,
                ScoreFunctions.linear,
                3.0
        ));

        defaultAttributes.add(FaceAttributeDescriptor.create(
                FaceAttributeId.YAW_ANGLE,
                AttributeRanges.angleRange,
                ScoreFunctions.symmetric,
                1.0
        ));

        // Wrapping keeps callers from changing the shared set. getDefaults returns this same
        // instance every time, and any attempt to change it throws UnsupportedOperationException.
        defaults = Collections.unmodifiableSet(defaultAttributes);
    }

    public static Set<FaceAttributeDescriptor> getDefaults() {
        return defaults;
    }
}
