/*
 * Rejects frames whose image sharpness is above 1.0 and reports SHARPNESS_HIGH; together with
 * SharpnessLowValidator it accepts sharpness from 0.85 to 1.0 inclusive.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;

public class SharpnessHighValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD = 1.0;

    public static SharpnessHighValidator of() {
        return new SharpnessHighValidator();
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.SHARPNESS_HIGH;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        // Exactly 1.0 passes, and any larger value returns false and adds SHARPNESS_HIGH to the
        // evaluator's result.
        return documentAutoCaptureFrameParameters.getImageParameters().getSharpness() <= THRESHOLD;
    }
}
