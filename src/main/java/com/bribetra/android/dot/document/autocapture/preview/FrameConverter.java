package com.bribetra.android.dot.document.autocapture.preview;

import com.bribetra.android.commons.geometry.model.Rect;
import com.bribetra.android.commons.geometry.model.RelativeRect;
import com.bribetra.android.commons.image.model.ImageSize;

/**
 * Holds static helpers only.
 */
public final class FrameConverter {

    /**
     * Converts a frame expressed in relative coordinates (i.e. coordinates in
     * range [0, 1]) to a frame where the coordinates are given in number of
     * pixels relative to the image's top-left corner.
     */
    public static Rect toPixelRect(final ImageSize imageSize, final RelativeRect frame) {
        if (imageSize == null) {
            throw new IllegalArgumentException("'imageSize' must not be null");
        }
        if (frame == null) {
            throw new IllegalArgumentException("'frame' must not be null");
        }

        // The int casts truncate toward zero, so 0.386 of 1920 (741.12) becomes 741. Coordinates
        // outside [0, 1] are not clamped and yield pixels outside the image.
        final int pixelRectLeft = (int) (frame.getLeft() * imageSize.getWidth());
        final int pixelRectTop = (int) (frame.getTop() * imageSize.getHeight());
        final int pixelRectRight = (int) (frame.getRight() * imageSize.getWidth());
        final int pixelRectBottom = (int) (frame.getBottom() * imageSize.getHeight());

        return Rect.of(
                pixelRectLeft,
                pixelRectTop,
                pixelRectRight,
                pixelRectBottom
        );
    }

}
