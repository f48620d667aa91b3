/*
 * Turns minimum and maximum face size ratios into pixel sizes relative to an image, never letting
 * either fall below the smallest face size the face handler accepts.
 */
package com.bribetra.android.dot.face.imaging;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.FaceSizeLimit;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.dto.IntPair;
import com.bribetra.iface.FaceHandler;

public class FaceSizeCalculator {

    private static final String tag = LogTag.createTag(FaceSizeCalculator.class);

    /**
     * Multiplies the reference size by each ratio, truncating to int, then raises each result to
     * at least the handler's minimum, logging a warning when that happens. Example: reference 600,
     * ratios 0.1 and 0.5, minimum 100: requested 60 and 300 become 100 and 300, with one warning.
     */
    private static IntPair computeSizeRange(FaceHandler faceHandler, int referenceSize, double minFaceSizeRatio, double maxFaceSizeRatio) {
        int minMinFaceSize = FaceSizeLimit.getMinValidFaceSize(faceHandler);
        int requestedMinFaceSize = (int) (referenceSize * minFaceSizeRatio);
        int minFaceSize = Math.max(minMinFaceSize, requestedMinFaceSize);
        if (minFaceSize > requestedMinFaceSize) {
            Logger.w(tag, "minFaceSize must be higher or equal to " + minMinFaceSize + ", adjusted to " + minMinFaceSize);
        }

        int requestedMaxFaceSize = (int) (referenceSize * maxFaceSizeRatio);
        int maxFaceSize = Math.max(minMinFaceSize, requestedMaxFaceSize);
        if (maxFaceSize > requestedMaxFaceSize) {
            Logger.w(tag, "maxFaceSize must be higher or equal to " + minMinFaceSize + ", adjusted to " + minMinFaceSize);
        }

        return IntPair.of(minFaceSize, maxFaceSize);
    }

    public static IntPair computeSizeRangeForDimensions(FaceHandler faceHandler, int width, int height, double minFaceSizeRatio, double maxFaceSizeRatio) {
        // The shorter side is the reference, so an 800x600 image uses 600.
        return computeSizeRange(faceHandler, Math.min(width, height), minFaceSizeRatio, maxFaceSizeRatio);
    }

    public static IntPair computeSizeRangeForSize(FaceHandler faceHandler, int size, double minFaceSizeRatio, double maxFaceSizeRatio) {
        return computeSizeRange(faceHandler, size, minFaceSizeRatio, maxFaceSizeRatio);
    }

}
