/*
 * Rejects frames whose detected document centre is more than 0.15 from the middle of the image on
 * either axis and reports DOCUMENT_NOT_CENTERED. The centre is the plain average of the corner
 * points. The middle is taken as 0.5, which assumes coordinates relative to the image size.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;
import com.bribetra.android.dot.document.dto.Point;

import java.util.List;

public class DocumentNotCenteredValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD_DOCUMENT_CENTROID_FROM_IMAGE_CENTROID_DISTANCE = 0.15;

    /**
     * Averages however many corners are given, not a fixed four.
     */
    private Point calculateCentroid(List<Point> corners) {
        double x = 0;
        double y = 0;

        for (Point point : corners) {
            x += point.getX();
            y += point.getY();
        }

        return Point.of(x / corners.size(), y / corners.size());
    }

    private double distanceFromCenterOnOneAxis(double value) {
        final double center = 0.5;
        return Math.abs(center - value);
    }

    public static DocumentNotCenteredValidator of() {
        return new DocumentNotCenteredValidator();
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.DOCUMENT_NOT_CENTERED;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        List<Point> corners = documentAutoCaptureFrameParameters.getDetectionResult().getCorners();
        Point documentFrameCentroid = calculateCentroid(corners);


        // Each axis is checked separately rather than by straight-line distance. Example: x
        // corners of 0.4, 1.0, 1.0 and 0.4 average 0.7, which is 0.2 from 0.5 and above 0.15, so
        // the result is false.
        if (distanceFromCenterOnOneAxis(documentFrameCentroid.getX()) > THRESHOLD_DOCUMENT_CENTROID_FROM_IMAGE_CENTROID_DISTANCE) {
            return false;
        }

        if (distanceFromCenterOnOneAxis(documentFrameCentroid.getY()) > THRESHOLD_DOCUMENT_CENTROID_FROM_IMAGE_CENTROID_DISTANCE) {
            return false;
        }

        return true;
    }
}
