/*
 * Rejects frames whose detection confidence is below 0.2, so the evaluator reports
 * DOCUMENT_NOT_DETECTED. The factory adds this validator first, so its hint leads the list.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;

public class DocumentNotDetectedValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD = 0.2;

    private DocumentNotDetectedValidator() {
    }

    public static DocumentNotDetectedValidator of() {
        return new DocumentNotDetectedValidator();
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.DOCUMENT_NOT_DETECTED;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        // The bound is inclusive: a confidence of exactly 0.2 passes and 0.19 fails.
        return documentAutoCaptureFrameParameters.getDetectionResult().getConfidence() >= THRESHOLD;
    }
}
