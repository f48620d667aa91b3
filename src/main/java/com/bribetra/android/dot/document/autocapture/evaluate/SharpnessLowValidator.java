/*
 * Rejects frames whose image sharpness is below 0.85, so the evaluator reports SHARPNESS_LOW; the
 * upper edge of the accepted band is set by SharpnessHighValidator at 1.0.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;

public class SharpnessLowValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD = 0.85;

    public static SharpnessLowValidator of() {
        return new SharpnessLowValidator();
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.SHARPNESS_LOW;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        // The bound is inclusive: 0.85 passes and 0.84 returns false.
        return documentAutoCaptureFrameParameters.getImageParameters().getSharpness() >= THRESHOLD;
    }
}
