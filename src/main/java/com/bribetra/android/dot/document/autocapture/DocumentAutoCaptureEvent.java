/*
 * Event that carries one code from a fixed set of camera, detection and capture outcomes, with
 * optional data, passed from the view model to the fragment.
 */
package com.bribetra.android.dot.document.autocapture;

import com.bribetra.android.commons.event.Event;

public class DocumentAutoCaptureEvent extends Event<DocumentAutoCaptureEvent.EventType> {

    public enum EventType {
        CAMERA_ACCESS_FAIL,
        CAMERA_OPEN_FAIL,
        CAMERA_OPEN_SUCCESS,
        CAMERA_RELEASE_FAIL,
        CAMERA_RELEASE_SUCCESS,
        CAPTURE,
        DETECTION,
        STAY_STILL_PHASE_ENTER,
        RESET_DONE,
    }

    public DocumentAutoCaptureEvent(EventType code) {
        super(code);
    }

    /**
     * The data depends on the code: a Camera.Size for CAMERA_OPEN_SUCCESS, a
     * DetectionResultForView for DETECTION and a DetectedDocument for CAPTURE.
     */
    public DocumentAutoCaptureEvent(EventType code, Object data) {
        super(code, data);
    }
}
