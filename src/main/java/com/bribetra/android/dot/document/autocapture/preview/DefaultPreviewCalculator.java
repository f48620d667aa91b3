/*
 * Computes three frames relative to the rotated full camera image: the visible preview area, a
 * cropped area and a card-shaped placeholder. calculatePreview swaps width and height for 90 and
 * 270 degree rotations, and scaledFrame then locates the visible region for the scale type.
 * croppedFrame derives a region from that visible region, and placeholderFrame sizes the card
 * rectangle from the cropped width, both using fillFactor and cardAspectRatio. All results are
 * returned together in a Preview, and only the Builder creates instances.
 */
package com.bribetra.android.dot.document.autocapture.preview;

import androidx.annotation.NonNull;

import com.bribetra.android.commons.camera.model.ScaleType;
import com.bribetra.android.commons.geometry.model.RelativeRect;
import com.bribetra.android.commons.image.model.ImageRotation;
import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.android.dot.document.autocapture.preview.model.Preview;

public class DefaultPreviewCalculator implements PreviewCalculator {

    /**
     * Share of the cropped frame width that the placeholder takes; it also weights the height
     * blend in croppedFrame.
     */
    private final double fillFactor;
    /**
     * Card width divided by height, so card heights are computed as width divided by this value.
     */
    private final double cardAspectRatio;

    private DefaultPreviewCalculator(final double fillFactor, final double cardAspectRatio) {
        this.fillFactor = fillFactor;
        this.cardAspectRatio = cardAspectRatio;
    }

    /**
     * Returns a full-width band centered vertically whose height matches the visible aspect ratio.
     * For example, a 1080x1920 frame with ratio 0.75 gives height 1440/1920 = 0.75, so top is
     * 0.125 and bottom is 0.875. With ratio 0.5 the height becomes 1.125 and top goes negative.
     */
    private RelativeRect centerCropFrame(
            final ImageSize frameSize,
            final double frameSizeAspectRatio
    ) {
        final double frameHeight = (frameSize.getWidth() / frameSizeAspectRatio) / frameSize.getHeight();

        final double top = (1 - frameHeight) / 2;
        final double right = 1;
        final double bottom = top + frameHeight;

        return RelativeRect.of(0, top, right, bottom);
    }

    private RelativeRect croppedFrame(
            final ImageSize frameSize,
            final RelativeRect visibleFrame
    ) {
        // Clamped to 1 because centerCropFrame or centerInsideFrame can produce frames larger than
        // the image.
        final double relativeVisibleWidth = Math.min(visibleFrame.calculateWidth(), 1);
        final double visibleWidth = frameSize.getWidth() * relativeVisibleWidth;

        final double relativeVisibleHeight = Math.min(visibleFrame.calculateHeight(), 1);
        final double visibleHeight = frameSize.getHeight() * relativeVisibleHeight;

        // Pixel sizes are truncated to int before the ratio is taken, so this ratio can differ
        // slightly from the exact one.
        final double visibleWidthToHeightRatio = ImageSize.of((int) visibleWidth, (int) visibleHeight).calculateWidthToHeightRatio();

        final double fullWidth;
        // A portrait visible area keeps its width. A landscape one is narrowed by its ratio:
        // relative width 1 with ratio 4/3 gives fullWidth 0.75, spanning 0.125 to 0.875.
        if (isPortrait(visibleWidthToHeightRatio)) { // Vertical raw frame.
            fullWidth = relativeVisibleWidth;
        } else {
            fullWidth = relativeVisibleWidth / visibleWidthToHeightRatio;
        }

        final double left = (1 - fullWidth) / 2;
        final double right = left + fullWidth;

        final double fullWidthPixel = frameSize.getWidth() * fullWidth;

        // The height blends a card height and a square. For example, with width 1080 px, fill 0.85
        // and ratio 1.5864: 918/1.5864 ≈ 578.7 plus 0.15*1080 = 162 gives 740.7 px, which is about
        // 0.386 of a 1920 px height.
        final double fullHeightPixel = ((fillFactor * fullWidthPixel / cardAspectRatio) + ((1 - fillFactor) * fullWidthPixel)) / frameSize.getHeight();

        final double top = (1 - fullHeightPixel) / 2;
        final double bottom = top + fullHeightPixel;

        return RelativeRect.of(left, top, right, bottom);
    }

    private RelativeRect scaledFrame(
            final ImageSize frameSize,
            final ImageSize visibleImageSize,
            final ScaleType scaleType
    ) {
        final double visibleImageSizeAspectRatio = visibleImageSize.calculateWidthToHeightRatio();

        final RelativeRect visibleFrame;
        // The crop-style frame is used when isCroppedToFit holds; otherwise the visible region is
        // a full-height band.
        if (isCroppedToFit(
                frameSize,
                visibleImageSize,
                scaleType
        )) {
            visibleFrame = centerCropFrame(
                    frameSize,
                    visibleImageSizeAspectRatio
            );
        } else {
            visibleFrame = centerInsideFrame(
                    frameSize,
                    visibleImageSizeAspectRatio
            );
        }
        return visibleFrame;
    }

    /**
     * Only 90 and 270 degree rotations swap the sides; for example, 1920x1080 at CLOCKWISE_90
     * becomes 1080x1920, and every other rotation returns the size unchanged.
     */
    private ImageSize rotatedSize(
            final ImageSize imageSize,
            final ImageRotation imageRotation
    ) {
        final ImageSize rotatedSize;
        switch (imageRotation) {
            case CLOCKWISE_90: {
                rotatedSize = ImageSize.of(imageSize.getHeight(), imageSize.getWidth());
                break;
            }
            case CLOCKWISE_270: {
                rotatedSize = ImageSize.of(imageSize.getHeight(), imageSize.getWidth());
                break;
            }
            default: {
                rotatedSize = imageSize;
                break;
            }
        }
        return rotatedSize;
    }

    private static boolean isPortrait(final double aspectRatio) {
        return aspectRatio < 1;
    }

    /**
     * Returns a full-height band centered horizontally. For example, a 1080x1920 frame with ratio
     * 0.5 gives width 960/1080 ≈ 0.889 and left ≈ 0.056.
     */
    private RelativeRect centerInsideFrame(
            final ImageSize frameSize,
            final double frameSizeAspectRatio
    ) {
        final double frameWidth = (frameSize.getHeight() * frameSizeAspectRatio) / frameSize.getWidth();

        final double left = (1 - frameWidth) / 2;

        final double right = left + frameWidth;
        final double bottom = 1;

        return RelativeRect.of(left, 0, right, bottom);
    }

    /**
     * Only the width of croppedFrame is used, so the placeholder is always centered in the image.
     * Its height is its pixel width divided by cardAspectRatio, expressed as a fraction of the
     * frame height.
     */
    private RelativeRect placeholderFrame(
            final ImageSize frameSize,
            final RelativeRect croppedFrame
    ) {
        final double width = croppedFrame.calculateWidth() * fillFactor;
        final double left = (1 - width) / 2;
        final double right = left + width;

        final double heightToWidthRatio = cardAspectRatio;

        final double heightInPixels = (frameSize.getWidth() * width / heightToWidthRatio);
        final double heightInRelativeCoordinates = heightInPixels / frameSize.getHeight();

        final double top = (1 - heightInRelativeCoordinates) / 2;
        final double bottom = top + heightInRelativeCoordinates;

        return RelativeRect.of(left, top, right, bottom);
    }

    private boolean isCroppedToFit(
            final ImageSize frameSize,
            final ImageSize visibleImageSize,
            final ScaleType scaleType
    ) {
        final double frameSizeAspectRatio = frameSize.calculateWidthToHeightRatio();
        final double imageAspectRatio = visibleImageSize.calculateWidthToHeightRatio();

        // Equal ratios count as not wider, so CENTER_INSIDE takes the crop branch in that case;
        // any other scale type never does.
        final boolean isImageWider = imageAspectRatio > frameSizeAspectRatio;
        return isImageWider && scaleType == ScaleType.CENTER_CROP ||
                !isImageWider && scaleType == ScaleType.CENTER_INSIDE;
    }

    @NonNull
    @Override
    public Preview calculatePreview(
            @NonNull final ImageSize unrotatedFullImageSize,
            @NonNull final ImageSize visibleImageSize,
            @NonNull final ImageRotation fullImageRotation,
            @NonNull final ScaleType scaleType
    ) {
        // Throws IllegalArgumentException at run time despite the NonNull annotations, which are
        // not enforced on their own.
        if (unrotatedFullImageSize == null) {
            throw new IllegalArgumentException("'unrotatedFullImageSize' must not be null");
        }
        if (visibleImageSize == null) {
            throw new IllegalArgumentException("'visibleImageSize' must not be null");
        }
        if (fullImageRotation == null) {
            throw new IllegalArgumentException("'fullImageRotation' must not be null");
        }
        if (scaleType == null) {
            throw new IllegalArgumentException("'scaleType' must not be null");
        }

        // Rotation comes first so that every later step compares the visible size against the
        // rotated full size.
        final ImageSize fullImageSize = rotatedSize(
                unrotatedFullImageSize,
                fullImageRotation
        );

        final RelativeRect visibleFrame = scaledFrame(
                fullImageSize,
                visibleImageSize,
                scaleType
        );

        final RelativeRect croppedFrame = croppedFrame(
                fullImageSize,
                visibleFrame
        );

        final RelativeRect placeholderFrame = placeholderFrame(
                fullImageSize,
                croppedFrame
        );

        return Preview.of(
                fullImageSize,
                visibleFrame,
                croppedFrame,
                placeholderFrame
        );
    }

    public static final class Builder {

        private static final double DEFAULT_FILL_FACTOR = 0.8500000238418579;
        private static final double DEFAULT_CARD_ASPECT_RATIO = 1.586400032043457;

        private Double fillFactor; // Optional.
        private Double cardAspectRatio; // Optional.

        /**
         * Any value not set on the builder falls back to the default constant above it.
         */
        public DefaultPreviewCalculator build(
        ) {
            final Double fillFactor;
            if (this.fillFactor != null) {
                fillFactor = this.fillFactor;
            } else {
                fillFactor = DEFAULT_FILL_FACTOR;
            }

            final Double cardAspectRatio;
            if (this.cardAspectRatio != null) {
                cardAspectRatio = this.cardAspectRatio;
            } else {
                cardAspectRatio = DEFAULT_CARD_ASPECT_RATIO;
            }

            return new DefaultPreviewCalculator(
                    fillFactor,
                    cardAspectRatio
            );
        }
    }
}
