/*
 * Conditions reported about a document frame, each mapped to an instruction string resource by
 * HintStringResolver.
 */
package com.bribetra.android.dot.document.autocapture.dto;

public enum DocumentAutoCaptureHint {

    BRIGHTNESS_HIGH,
    BRIGHTNESS_LOW,
    DOCUMENT_DOES_NOT_FIT_PLACEHOLDER,
    DOCUMENT_LARGE,
    DOCUMENT_NOT_CENTERED,
    DOCUMENT_NOT_DETECTED,
    DOCUMENT_SMALL,
    HOTSPOTS_SCORE_HIGH,
    SHARPNESS_HIGH,
    SHARPNESS_LOW,
}
