/*
 * Turns a list of auto-capture hints into a single instruction string resource id. A fixed map,
 * built once at class load, gives an id for every DocumentAutoCaptureHint value. Only the first
 * hint in the list is looked up, so the caller's list order decides which instruction wins.
 */
package com.bribetra.android.dot.document.autocapture.overlay;

import androidx.annotation.Nullable;

import com.bribetra.android.dot.document.R;
import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HintStringResolver {

    /**
     * Several hints share an id: both centering hints map to the center-document string, and
     * BRIGHTNESS_LOW, SHARPNESS_HIGH and SHARPNESS_LOW all map to the more-light string.
     */
    private static final Map<DocumentAutoCaptureHint, Integer> hintStringResIds;

    static {
        final Map<DocumentAutoCaptureHint, Integer> tmp = new HashMap<>();

        tmp.put(
                DocumentAutoCaptureHint.BRIGHTNESS_HIGH,
                R.string.dot_document_auto_capture_instruction_less_light_needed
        );
        tmp.put(
                DocumentAutoCaptureHint.BRIGHTNESS_LOW,
                R.string.dot_document_auto_capture_instruction_more_light_needed
        );
        tmp.put(
                DocumentAutoCaptureHint.DOCUMENT_DOES_NOT_FIT_PLACEHOLDER,
                R.string.dot_document_auto_capture_instruction_center_document
        );
        tmp.put(
                DocumentAutoCaptureHint.DOCUMENT_LARGE,
                R.string.dot_document_auto_capture_instruction_move_back
        );
        tmp.put(
                DocumentAutoCaptureHint.DOCUMENT_NOT_CENTERED,
                R.string.dot_document_auto_capture_instruction_center_document
        );
        tmp.put(
                DocumentAutoCaptureHint.DOCUMENT_NOT_DETECTED,
                R.string.dot_document_auto_capture_instruction_scan_document
        );
        tmp.put(
                DocumentAutoCaptureHint.DOCUMENT_SMALL,
                R.string.dot_document_auto_capture_instruction_move_closer
        );
        tmp.put(
                DocumentAutoCaptureHint.HOTSPOTS_SCORE_HIGH,
                R.string.dot_document_auto_capture_instruction_avoid_reflections
        );
        tmp.put(
                DocumentAutoCaptureHint.SHARPNESS_HIGH,
                R.string.dot_document_auto_capture_instruction_more_light_needed
        );
        tmp.put(
                DocumentAutoCaptureHint.SHARPNESS_LOW,
                R.string.dot_document_auto_capture_instruction_more_light_needed
        );

        // Wrapped read-only after filling, so the shared static map cannot be changed later.
        hintStringResIds = Collections.unmodifiableMap(tmp);
    }

    @Nullable
    public static Integer resolveHintStringResId(List<DocumentAutoCaptureHint> hints) {
        if (hints.isEmpty()) {
            return null;
        }

        final DocumentAutoCaptureHint firstHint = hints.get(0);

        return hintStringResIds.get(firstHint);
    }

}
