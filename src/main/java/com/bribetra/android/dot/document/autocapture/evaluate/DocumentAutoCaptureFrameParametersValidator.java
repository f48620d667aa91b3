/*
 * Checks one condition of a frame: validate returns true when the frame passes, and on false the
 * evaluator reports getDocumentAutoCaptureHint.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;

public interface DocumentAutoCaptureFrameParametersValidator {

    DocumentAutoCaptureHint getDocumentAutoCaptureHint();

    boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters);
}
