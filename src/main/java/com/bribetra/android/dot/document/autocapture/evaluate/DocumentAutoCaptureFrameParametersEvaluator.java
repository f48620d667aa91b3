package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;

import java.util.List;

/// <summary>
/// Evaluates document auto capture frame parameters.
/// </summary>
public interface DocumentAutoCaptureFrameParametersEvaluator {

    /// <summary>
    /// Evaluates document auto capture frame parameters.
    /// </summary>
    /// <param name="documentAutoCaptureFrameParameters">Document auto capture frame parameters.</param>
    /// <returns>Document auto capture hints.</returns>
    List<DocumentAutoCaptureHint> evaluate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters);
}
