/*
 * Contract for a frame-by-frame auto-capture controller: detect takes each camera frame,
 * requestCapture asks for a capture, and restart begins a new run. Results arrive through the
 * three listener interfaces, which the default implementation invokes from within detect.
 */
package com.bribetra.android.dot.document.autocapture;

import com.bribetra.android.commons.image.model.Nv21Image;
import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.dto.BgraRawImage;
import com.bribetra.android.dot.document.dto.DetectionResult;

import java.util.List;

public interface DocumentAutoCaptureController {

    void detect(Nv21Image nv21Image);

    void requestCapture();

    void restart();

    interface OnCaptureListener {
        /**
         * Receives the best candidate image and its detection result.
         */
        void onCapture(BgraRawImage bgraRawImage, DetectionResult detectionResult);
    }

    interface OnDetectionListener {
        void onDetection(DetectionResult detectionResult, List<DocumentAutoCaptureHint> documentAutoCaptureHints);
    }

    interface OnStayStillPhaseEnterListener {
        void onStayStillPhaseEnter();
    }

}
