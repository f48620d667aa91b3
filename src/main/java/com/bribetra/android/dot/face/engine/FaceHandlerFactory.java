/*
 * Keeps one process-wide FaceHandler, created lazily and configured at creation with fixed speed,
 * crop and background defaults plus an optional detection confidence threshold. Every public
 * method is synchronized on the class, so creation, lookup and release cannot interleave.
 * Parameters matter only on the call that creates the handler. Later calls return the existing
 * instance and ignore them until release closes and clears it.
 */
package com.bribetra.android.dot.face.engine;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.DotFaceParameters;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.iface.FaceHandler;
import com.bribetra.iface.enums.FaceCropMethodValue;
import com.bribetra.iface.enums.FaceTemplateExtractionSpeedAccuracyMode;
import com.bribetra.iface.enums.FacedetSpeedAccuracyMode;
import com.bribetra.iface.enums.Parameter;

/**
 * Handler factory. Performs additional handler configuration.
 */
public class FaceHandlerFactory {

    private static final String TAG = LogTag.createTag(FaceHandlerFactory.class);

    /**
     * Null until the first getOrCreate, and null again after release. Both states mean the next
     * getOrCreate builds and configures a new handler.
     */
    private static FaceHandler faceHandler;

    public static synchronized FaceHandler getOrCreate(DotFaceParameters parameters) {
        if (faceHandler == null) {
            faceHandler = new FaceHandler();
            // Parameters are applied before the handler is published. The log line then reads back
            // the threshold the handler actually holds, which is its own default when parameters
            // were null.
            applyParameters(parameters);

            Logger.i(TAG, "Face detection confidence threshold: " + faceHandler.getParam(Parameter.FACEDET_CONFIDENCE_THRESHOLD));
        }
        return faceHandler;
    }

    public static synchronized void release() {
        if (faceHandler == null) {
            return;
        }
        faceHandler.close();
        faceHandler = null;
    }

    public static synchronized FaceHandler getInstance() {
        // Passing null means a handler created here gets only the defaults and no threshold. If
        // one already exists it is returned with whatever threshold it was first built with.
        return getOrCreate(null);
    }

    private static void applyParameters(DotFaceParameters parameters) {
        applyDefaults();

        if (parameters != null) {
            applyDetectionThreshold(parameters);
        }
    }

    private static void applyDefaults() {
        faceHandler.setParam(Parameter.FACE_CROP_METHOD, FaceCropMethodValue.FULL_FRONTAL.toString());
        faceHandler.setParam(Parameter.FACEDET_SPEED_ACCURACY_MODE, FacedetSpeedAccuracyMode.FAST.toString());
        faceHandler.setParam(Parameter.FACETMPLEXT_SPEED_ACCURACY_MODE, FaceTemplateExtractionSpeedAccuracyMode.FAST.toString());
        // The four defaults are written on every creation, before any caller-supplied threshold.
        faceHandler.setParam(Parameter.MIN_BG_RATIO, "1");
    }

    private static void applyDetectionThreshold(final DotFaceParameters parameters) {
        faceHandler.setParam(Parameter.FACEDET_CONFIDENCE_THRESHOLD, String.valueOf(parameters.getFaceDetectionConfidenceThreshold()));
    }

}
