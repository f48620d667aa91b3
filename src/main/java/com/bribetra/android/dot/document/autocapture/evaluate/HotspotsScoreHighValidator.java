/*
 * Rejects frames whose hotspots score is above 0.008, so the evaluator reports
 * HOTSPOTS_SCORE_HIGH; no validator here sets a lower bound on this score.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;

public class HotspotsScoreHighValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD = 0.008;

    public static HotspotsScoreHighValidator of() {
        return new HotspotsScoreHighValidator();
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.HOTSPOTS_SCORE_HIGH;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        // The bound is inclusive: 0.008 passes and 0.009 returns false.
        return documentAutoCaptureFrameParameters.getImageParameters().getHotspotsScore() <= THRESHOLD;
    }
}
