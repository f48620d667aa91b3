package com.bribetra.android.dot.face;

import com.bribetra.iface.FaceHandler;
import com.bribetra.iface.enums.Parameter;

/**
 * Provides the minimum valid face size of IFace, read once and then cached.
 */
public class FaceSizeLimit {

    private static Integer minValidFaceSize;

    /**
     * Parses the parameter once. Later calls return the cached value, whatever handler is passed.
     */
    public static Integer getMinValidFaceSize(FaceHandler faceHandler) {
        if (minValidFaceSize == null) {
            minValidFaceSize = Integer.parseInt(faceHandler.getParam(Parameter.MIN_VALID_FACE_SIZE));
        }

        return minValidFaceSize;
    }
}
