/*
 * Rejects frames where any edge of the detected document is longer than 0.9 and reports
 * DOCUMENT_LARGE. Edges are taken between adjacent corners, assuming the corners are ordered
 * top-left, top-right, bottom-right, bottom-left.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;
import com.bribetra.android.dot.document.dto.Point;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DocumentLargeValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD_DOCUMENT_WIDTH_TO_IMAGE_WIDTH_RATIO = 0.9;

    public static DocumentLargeValidator of() {
        return new DocumentLargeValidator();
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.DOCUMENT_LARGE;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        List<Point> corners = documentAutoCaptureFrameParameters.getDetectionResult().getCorners();

        // Widths use only x differences and heights only y differences, so a tilted edge is
        // measured by its projection onto the axis.
        double width1 = corners.get(1).getX() - corners.get(0).getX();
        double height1 = corners.get(2).getY() - corners.get(1).getY();

        double width2 = corners.get(2).getX() - corners.get(3).getX();
        double height2 = corners.get(3).getY() - corners.get(0).getY();

        double documentFrameMaxEdgeRatio = Collections.max(Arrays.asList(width1, height1, width2, height2));

        // Example: edges of 0.85, 0.55, 0.92 and 0.55 give a maximum of 0.92, which is above 0.9,
        // so the result is false; exactly 0.9 passes.
        return !(documentFrameMaxEdgeRatio > THRESHOLD_DOCUMENT_WIDTH_TO_IMAGE_WIDTH_RATIO);
    }
}
