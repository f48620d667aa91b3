/*
 * Rejects frames whose image brightness is below 0.25, so the evaluator reports BRIGHTNESS_LOW for
 * them; this is the lower edge of the band that BrightnessHighValidator closes at 0.9.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;

public class BrightnessLowValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD = 0.25;

    public static BrightnessLowValidator of() {
        return new BrightnessLowValidator();
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.BRIGHTNESS_LOW;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        // The bound is inclusive: 0.25 passes and 0.24 returns false.
        return documentAutoCaptureFrameParameters.getImageParameters().getBrightness() >= THRESHOLD;
    }
}
