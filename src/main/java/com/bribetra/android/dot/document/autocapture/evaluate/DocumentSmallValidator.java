/*
 * Rejects frames where the detected document is both narrow and short and reports DOCUMENT_SMALL.
 * Width is the shorter of the top and bottom edges, and height is the shorter of the left and
 * right edges, each measured as a coordinate difference between adjacent corners.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;
import com.bribetra.android.dot.document.dto.Point;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DocumentSmallValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD_DOCUMENT_WIDTH_TO_IMAGE_WIDTH_RATIO = 0.64;

    /**
     * Returns min(x2 - x1, y2 - y1). The first call in validate yields min(corner1.x - corner0.x,
     * corner2.x - corner3.x), and the second yields min(corner3.y - corner0.y, corner2.y -
     * corner1.y).
     */
    private double getShorterEdge(double x1, double x2, double y1, double y2) {
        List<Double> edges = Arrays.asList(x2 - x1, y2 - y1);
        return Collections.min(edges);
    }

    public static DocumentSmallValidator of() {
        return new DocumentSmallValidator();
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.DOCUMENT_SMALL;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        final List<Point> corners = documentAutoCaptureFrameParameters.getDetectionResult().getCorners();

        double minX = getShorterEdge(corners.get(0).getX(), corners.get(1).getX(), corners.get(3).getX(), corners.get(2).getX());
        double minY = getShorterEdge(corners.get(0).getY(), corners.get(3).getY(), corners.get(1).getY(), corners.get(2).getY());

        // Both values must be under 0.64 for the frame to fail. Example: a width of 0.5 with a
        // height of 0.7 passes, while a width of 0.5 with a height of 0.6 returns false.
        if (minX < THRESHOLD_DOCUMENT_WIDTH_TO_IMAGE_WIDTH_RATIO
                && minY < THRESHOLD_DOCUMENT_WIDTH_TO_IMAGE_WIDTH_RATIO) {
            return false;
        } else {
            return true;
        }
    }
}
