/*
 * Shared input ranges for raw face attributes: 0 to 10000, -10000 to 10000, and -180 to 180. The
 * last two are symmetric about zero.
 */
package com.bribetra.android.dot.face.quality;

public final class AttributeRanges {
    public static final ValueRange percentRange =
            ValueRange.of(0, 10000);

    public static final ValueRange signedPercentRange =
            ValueRange.of(-10000, 10000);

    public static final ValueRange angleRange =
            ValueRange.of(-180, 180);
}
