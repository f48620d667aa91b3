/*
 * Value object with final fields, built by calculatePreview, that holds the rotated full image
 * size and three frames relative to it. The factory passes every argument through unchanged and
 * performs no null checks.
 */
package com.bribetra.android.dot.document.autocapture.preview.model;

import com.bribetra.android.commons.geometry.model.RelativeRect;
import com.bribetra.android.commons.image.model.ImageSize;

public final class Preview {

    /**
     * Size after rotation; every frame here is a fraction of this width and height, so
     * FrameConverter.toPixelRect with this size gives pixel coordinates.
     */
    private final ImageSize fullImageSize;
    private final RelativeRect visibleFrame;
    private final RelativeRect croppedFrame;
    /**
     * Centered in the image, with its width set by fillFactor times the cropped frame's width.
     */
    private final RelativeRect placeholderFrame;

    private Preview(
            final ImageSize fullImageSize,
            final RelativeRect visibleFrame,
            final RelativeRect croppedFrame,
            final RelativeRect placeholderFrame
    ) {
        this.fullImageSize = fullImageSize;
        this.visibleFrame = visibleFrame;
        this.croppedFrame = croppedFrame;
        this.placeholderFrame = placeholderFrame;
    }

    public static Preview of(
            final ImageSize fullImageSize,
            final RelativeRect visibleFrame,
            final RelativeRect croppedFrame,
            final RelativeRect placeholderFrame
    ) {
        return new Preview(
                fullImageSize,
                visibleFrame,
                croppedFrame,
                placeholderFrame
        );
    }

    public RelativeRect getCroppedFrame() {
        return croppedFrame;
    }

    public ImageSize getFullImageSize() {
        return fullImageSize;
    }

    public RelativeRect getPlaceholderFrame() {
        return placeholderFrame;
    }

    public RelativeRect getVisibleFrame() {
        return visibleFrame;
    }

    @Override
    public String toString() {
        return "Preview{" +
                "fullImageSize=" + fullImageSize +
                ", visibleFrame=" + visibleFrame +
                ", croppedFrame=" + croppedFrame +
                ", placeholderFrame=" + placeholderFrame +
                '}';
    }
}
