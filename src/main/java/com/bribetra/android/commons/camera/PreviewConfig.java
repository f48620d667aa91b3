/*
 * Immutable value describing how a camera image of imageSize is placed into a layout: the target
 * bounds, the scale type and a scale factor. The copy methods return new instances with only the
 * image size, the bounds, or both replaced, and previewWidthScale and previewHeightScale derive
 * per-axis factors from bounds versus image size.
 */
package com.bribetra.android.commons.camera;

import com.bribetra.android.commons.camera.model.ScaleType;
import com.bribetra.android.commons.geometry.model.Rect;
import com.bribetra.android.commons.image.model.ImageSize;

/**
 * <p>
 * This class holds information about preview that is needed for image scaling.
 * </p>
 *
 */
public class PreviewConfig {

    public final ImageSize imageSize;

    public final ImageSize layoutSize;

    public final ScaleType scaleType;

    public final Rect bounds;

    public final float scale;

    /**
     * scale is unboxed from Float, so passing null throws a NullPointerException.
     */
    public PreviewConfig(ImageSize imageSize, ImageSize layoutSize, ScaleType scaleType, Rect bounds, Float scale) {
        this.imageSize = imageSize;
        this.layoutSize = layoutSize;
        this.scaleType = scaleType;
        this.bounds = bounds;
        this.scale = scale;
    }

    public PreviewConfig copy(ImageSize imageSize) {
        return new PreviewConfig(imageSize, layoutSize, scaleType, bounds, scale);
    }

    public PreviewConfig copy(Rect bounds) {
        return new PreviewConfig(imageSize, layoutSize, scaleType, bounds, scale);
    }

    public PreviewConfig copy(ImageSize imageSize, Rect bounds) {
        return new PreviewConfig(imageSize, layoutSize, scaleType, bounds, scale);
    }

    /**
     * Example: bounds 1080 wide over a 720-wide image give 1.5; an image larger than its bounds
     * gives a value below 1.
     */
    public double previewWidthScale() {
        return (double) bounds.calculateWidth() / imageSize.getWidth();
    }

    public double previewHeightScale() {
        return (double) bounds.calculateHeight() / imageSize.getHeight();
    }

    /**
     * layoutSize takes no part in equality or hashing, and bounds are compared edge by edge rather
     * than through Rect.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PreviewConfig that = (PreviewConfig) o;

        if (Float.compare(that.scale, scale) != 0) {
            return false;
        }
        if (!imageSize.equals(that.imageSize)) {
            return false;
        }
        if (scaleType != that.scaleType) {
            return false;
        }

        if( this.bounds.getLeft() != that.bounds.getLeft()) {
            return false;
        }

        if( this.bounds.getRight() != that.bounds.getRight()) {
            return false;
        }

        if( this.bounds.getBottom() != that.bounds.getBottom()) {
            return false;
        }

        if( this.bounds.getTop() != that.bounds.getTop()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = imageSize.hashCode();
        result = 31 * result + scaleType.hashCode();
        result = 31 * result + bounds.getLeft();
        result = 31 * result + bounds.getRight();
        result = 31 * result + bounds.getTop();
        result = 31 * result + bounds.getBottom();
        // Both +0.0f and -0.0f hash to 0; equals still tells them apart via Float.compare, and
        // unequal values sharing a hash is allowed.
        result = 31 * result + (scale != +0.0f ? Float.floatToIntBits(scale) : 0);
        return result;
    }

    /**
     * Bounds cover the whole image and scale is 1, so both axis scales come out as 1.0; layoutSize
     * is left null.
     */
    public static PreviewConfig createUnscaledPreviewConfig(ImageSize imageSize) {
        return new PreviewConfig(
            imageSize,
            null,
            ScaleType.CENTER_INSIDE,
            Rect.of(0, 0, imageSize.getWidth(), imageSize.getHeight()),
            1F
        );
    }

}
