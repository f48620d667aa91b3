/*
 * Converts connector points in pixel coordinates into this package's Points, dividing by the image
 * size. A point inside the image therefore gets x and y between 0 and 1.
 */
package com.bribetra.android.dot.document.samocr;

import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.android.dot.document.dto.Point;

import java.util.ArrayList;
import java.util.List;

public class PointNormalizer {

    private static Point toNormalizedPoint(com.bribetra.sam.ocr.connector.dto.Point point,
                                           ImageSize imageSize) {
        // The cast to double forces floating-point division: x of 480 in a 1920-wide image gives
        // 0.25.
        double normalizedX = point.getX() / (double) imageSize.getWidth();
        double normalizedY = point.getY() / (double) imageSize.getHeight();
        return Point.of(normalizedX, normalizedY);
    }

    public static List<Point> normalize(List<com.bribetra.sam.ocr.connector.dto.Point> points,
                                        ImageSize imageSize) {
        // Keeps the input order, so corners come back in the order the connector gave them; an
        // empty input gives an empty list.
        List<Point> normalizedPoints = new ArrayList<>();
        for (com.bribetra.sam.ocr.connector.dto.Point point : points) {
            normalizedPoints.add(toNormalizedPoint(point, imageSize));
        }
        return normalizedPoints;
    }
}
