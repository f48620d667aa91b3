/*
 * Rejects frames whose image brightness is above 0.9 and reports BRIGHTNESS_HIGH through the
 * evaluator; together with BrightnessLowValidator it accepts brightness from 0.25 to 0.9
 * inclusive.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;

public class BrightnessHighValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD = 0.9;

    public static BrightnessHighValidator of() {
        return new BrightnessHighValidator();
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.BRIGHTNESS_HIGH;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        // The bound is inclusive: 0.9 passes, while 0.91 returns false and the evaluator adds
        // BRIGHTNESS_HIGH.
        return documentAutoCaptureFrameParameters.getImageParameters().getBrightness() <= THRESHOLD;
    }
}
