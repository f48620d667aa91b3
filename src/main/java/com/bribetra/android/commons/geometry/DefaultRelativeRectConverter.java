/*
 * Converts a rectangle given as fractions of the image into an android.graphics.Rect in the
 * camera's focus and metering area space, which spans -1000 to 1000 on each axis. Each side is
 * first mapped linearly into that range. The four sides are then cyclically shifted and some of
 * them negated, so that the rectangle follows the image rotation. Both arguments are checked for
 * null before any work is done.
 */
package com.bribetra.android.commons.geometry;

import android.graphics.Rect;

import com.bribetra.android.commons.geometry.model.RelativeRect;
import com.bribetra.android.commons.image.model.ImageRotation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DefaultRelativeRectConverter implements RelativeRectConverter {

    @Override
    public Rect convertToCameraAreaRect(RelativeRect relativeRect, ImageRotation imageRotation) {
        if (relativeRect == null) {
            throw new IllegalArgumentException("'relativeRect' must not be null");
        }
        if (imageRotation == null) {
            throw new IllegalArgumentException("'imageRotation' must not be null");
        }

        List<Integer> bounds = convertToCameraAreaBounds(relativeRect, imageRotation);
        return convertToRect(bounds);
    }

    private List<Integer> convertToCameraAreaBounds(RelativeRect relativeRect, ImageRotation imageRotation) {
        //Android: (-1000, -1000) suggest top left, (1000, 1000) suggest bottom right
        List<Integer> bounds = convertToBounds(relativeRect);
        bounds = rotateBounds(bounds, imageRotation);
        return bounds;
    }

    private List<Integer> convertToBounds(RelativeRect relativeRect) {
        return Arrays.asList(
                convertToCameraAreaRectSide(relativeRect.getLeft()),
                convertToCameraAreaRectSide(relativeRect.getTop()),
                convertToCameraAreaRectSide(relativeRect.getRight()),
                convertToCameraAreaRectSide(relativeRect.getBottom()));
    }

    /**
     * Linear map of 0..1 onto -1000..1000 with rounding, e.g. 0 gives -1000, 0.25 gives -500 and 1
     * gives 1000; values outside 0..1 are not clamped.
     */
    private int convertToCameraAreaRectSide(double relativeSideValue) {
        return (int) Math.round(((relativeSideValue * 2D) - 1D) * 1000D);
    }

    private List<Integer> rotateBounds(List<Integer> bounds, ImageRotation imageRotation) {
        // Collections.rotate works on the fixed-size Arrays.asList list by moving index i to (i +
        // distance) % 4, e.g. distance 1 turns [L, T, R, B] into [B, L, T, R].
        Collections.rotate(bounds, resolveRotationDistance(imageRotation));
        return normalizeBounds(bounds, imageRotation);
    }

    private int resolveRotationDistance(ImageRotation imageRotation) {
        switch (imageRotation) {
            case CLOCKWISE_90:
                return 1;
            case CLOCKWISE_180:
                return 2;
            case CLOCKWISE_270:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Example for CLOCKWISE_90 with relative (0, 0, 0.5, 0.5): the bounds [-1000, -1000, 0, 0]
     * rotate to [0, -1000, -1000, 0] and are negated into [0, -1000, 1000, 0].
     */
    private List<Integer> normalizeBounds(List<Integer> bounds, ImageRotation imageRotation) {
        switch (imageRotation) {
            case CLOCKWISE_90:
                return Arrays.asList(-bounds.get(0), bounds.get(1), -bounds.get(2), bounds.get(3));
            case CLOCKWISE_180:
                // After a shift by 2 the list is [R, B, L, T], so negating every entry gives [-R,
                // -B, -L, -T].
                return Arrays.asList(-bounds.get(0), -bounds.get(1), -bounds.get(2), -bounds.get(3));
            case CLOCKWISE_270:
                // After a shift by 3 the list is [T, R, B, L], which becomes [T, -R, B, -L].
                return Arrays.asList(bounds.get(0), -bounds.get(1), bounds.get(2), -bounds.get(3));
            default:
                return bounds;
        }
    }

    private Rect convertToRect(List<Integer> bounds) {
        // The list order is left, top, right, bottom, matching the Rect constructor.
        return new Rect(bounds.get(0), bounds.get(1), bounds.get(2), bounds.get(3));
    }

}
