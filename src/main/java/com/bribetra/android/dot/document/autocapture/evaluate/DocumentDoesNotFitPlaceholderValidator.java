/*
 * Rejects frames where any detected document corner lies farther than 0.08 from the matching
 * corner of a placeholder rectangle. The factory method turns the rectangle into four corner
 * points once. Validate then compares the detection's corners with them by index, so both lists
 * must use the same corner order.
 */
package com.bribetra.android.dot.document.autocapture.evaluate;

import com.bribetra.android.commons.geometry.model.RelativeRect;
import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;
import com.bribetra.android.dot.document.geometry.PointDistance;
import com.bribetra.android.dot.document.dto.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentDoesNotFitPlaceholderValidator implements DocumentAutoCaptureFrameParametersValidator {

    private static final double THRESHOLD_CORNER_DISTANCE_DELTA = 0.08;

    private final List<Point> placeholderCornerPoints;

    private DocumentDoesNotFitPlaceholderValidator(List<Point> placeholderCornerPoints) {
        this.placeholderCornerPoints = placeholderCornerPoints;
    }

    /**
     * The order is left-top, right-top, right-bottom, left-bottom, and validate pairs the
     * detection's corner i with entry i, so changing this order changes which corners are
     * compared. The list is unmodifiable, so the stored field cannot be altered through it.
     */
    private static List<Point> createPlaceholderCornerPoints(RelativeRect placeholderFrame) {
        List<Point> placeholderCornerPoints = new ArrayList<>();
        placeholderCornerPoints.add(Point.of(placeholderFrame.getLeft(), placeholderFrame.getTop()));
        placeholderCornerPoints.add(Point.of(placeholderFrame.getRight(), placeholderFrame.getTop()));
        placeholderCornerPoints.add(Point.of(placeholderFrame.getRight(), placeholderFrame.getBottom()));
        placeholderCornerPoints.add(Point.of(placeholderFrame.getLeft(), placeholderFrame.getBottom()));

        return Collections.unmodifiableList(placeholderCornerPoints);
    }

    public static DocumentDoesNotFitPlaceholderValidator of(RelativeRect placeholderFrame) {
        if (placeholderFrame == null) {
            throw new IllegalArgumentException("'placeholderFrame' must not be null");
        }

        List<Point> placeholderCornerPoints = createPlaceholderCornerPoints(placeholderFrame);
        return new DocumentDoesNotFitPlaceholderValidator(placeholderCornerPoints);
    }

    @Override
    public DocumentAutoCaptureHint getDocumentAutoCaptureHint() {
        return DocumentAutoCaptureHint.DOCUMENT_DOES_NOT_FIT_PLACEHOLDER;
    }

    @Override
    public boolean validate(DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters) {
        List<Point> documentCornerPoints = documentAutoCaptureFrameParameters.getDetectionResult().getCorners();
        // Only the first four corners are read, and a list shorter than four makes get throw
        // IndexOutOfBoundsException. Example: distances of 0.02, 0.05 and 0.10 stop at the third
        // corner, because 0.10 exceeds 0.08, and the method returns false.
        for (int i = 0; i < 4; i++) {
            double croppedDocumentCornerDistanceFromPlaceholderCorner = PointDistance.distance(documentCornerPoints.get(i), placeholderCornerPoints.get(i));

            if (croppedDocumentCornerDistanceFromPlaceholderCorner > THRESHOLD_CORNER_DISTANCE_DELTA) {
                return false;
            }
        }

        return true;
    }
}
