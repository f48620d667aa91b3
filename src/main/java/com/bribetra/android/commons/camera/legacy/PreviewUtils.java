/*
 * Geometry helpers that fit a camera preview image into a container view and map points between
 * image and view coordinates. The calculate*Config methods scale the image by one ratio, either
 * covering the container (center crop) or fitting inside it (center inside), and they record the
 * placed rectangle and the ratio in a PreviewConfig. The crop bounds can start at negative
 * offsets, which calculateCroppedPreviewRectangle turns back into the window of the image that
 * stays visible.
 */
package com.bribetra.android.commons.camera.legacy;

import android.view.ViewGroup;

import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.commons.camera.model.ScaleType;
import com.bribetra.android.commons.geometry.model.Rect;
import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.commons.geom.Point;

public class PreviewUtils {

    /**
     * The int casts truncate toward zero, e.g. (10, 7) scaled by 1.5 gives (15, 10).
     */
    public static Point scale(Point point, double widthScale, double heightScale) {
        return new Point((int) (point.getX() * widthScale), (int) (point.getY() * heightScale));
    }

    /**
     * Only CENTER_INSIDE gets shifted by the letterbox offset of the bounds; for other scale types
     * the point is returned as it is.
     */
    public static Point adjustToPreview(Point point, PreviewConfig previewConfig) {
        if (previewConfig.scaleType == ScaleType.CENTER_INSIDE) {
            return new Point(point.getX() + previewConfig.bounds.getLeft(), point.getY() + previewConfig.bounds.getTop());
        } else {
            return point;
        }
    }

    /**
     * A quarter turn swaps width and height; any other value, including 0 and 180, keeps them.
     */
    public static ImageSize calculateTransformedImageSize(ImageSize imageSize, int rotationCompensation) {
        if (rotationCompensation == 90 || rotationCompensation == 270) {
            return ImageSize.of(imageSize.getHeight(), imageSize.getWidth());
        } else {
            return ImageSize.of(imageSize.getWidth(), imageSize.getHeight());
        }
    }

    /**
     * The larger ratio makes the image cover the container, and the overflow is split evenly on
     * both sides, e.g. a 1080x1920 container with a 480x640 image gives ratios 2.25 and 3.0, so
     * 3.0 yields 1440x1920 with 360 px horizontal overflow and bounds (-180, 0, 1260, 1920).
     */
    public static PreviewConfig calculateCenterCropConfig(ViewGroup container, ImageSize imageSize) {
        float containerToImageWidthRatio = container.getMeasuredWidth() / (float) imageSize.getWidth();
        float containerToImageHeightRatio = container.getMeasuredHeight() / (float) imageSize.getHeight();
        float ratio = Math.max(containerToImageWidthRatio, containerToImageHeightRatio);
        int width = (int) (imageSize.getWidth() * ratio);
        int height = (int) (imageSize.getHeight() * ratio);

        int horizontalOverflow = Math.max(0, width - container.getMeasuredWidth());
        int verticalOverflow = Math.max(0, height - container.getMeasuredHeight());

        // The ratio uses the measured size, while the container size stored in the config comes
        // from getWidth and getHeight.
        return new PreviewConfig(imageSize, ImageSize.of(container.getWidth(), container.getHeight()), ScaleType.CENTER_CROP,
                Rect.of(-horizontalOverflow / 2, -verticalOverflow / 2, width - horizontalOverflow / 2, height - verticalOverflow / 2),
                ratio);
    }

    /**
     * The smaller ratio fits the whole image inside, e.g. a 1080x1920 container with a 480x640
     * image gives ratio 2.25, so the image is 1080x1440 with 480 px of vertical whitespace and
     * bounds (0, 240, 1080, 1680).
     */
    public static PreviewConfig calculateCenterInsideConfig(ViewGroup container, ImageSize imageSize) {
        float containerToImageWidthRatio = container.getMeasuredWidth() / (float) imageSize.getWidth();
        float containerToImageHeightRatio = container.getMeasuredHeight() / (float) imageSize.getHeight();
        float ratio = Math.min(containerToImageWidthRatio, containerToImageHeightRatio);
        int width = (int) (imageSize.getWidth() * ratio);
        int height = (int) (imageSize.getHeight() * ratio);

        int horizontalWhitespace = Math.max(0, container.getMeasuredWidth() - width);
        int verticalWhitespace = Math.max(0, container.getMeasuredHeight() - height);

        int left = horizontalWhitespace / 2;
        int top = verticalWhitespace / 2;
        int right = width + horizontalWhitespace / 2;
        int bottom = height + verticalWhitespace / 2;

        return new PreviewConfig(imageSize, ImageSize.of(container.getWidth(), container.getHeight()), ScaleType.CENTER_INSIDE, Rect.of(left, top, right, bottom), ratio);
    }

    /**
     * Negating the crop bounds' offset gives the visible window in scaled-image coordinates, e.g.
     * bounds starting at (-180, 0) in a 1080x1920 container give (180, 0, 1260, 1920).
     */
    public static Rect calculateCroppedPreviewRectangle(ViewGroup container, Rect previewRectangle) {
        int left = previewRectangle.getLeft() * -1;
        int top = previewRectangle.getTop() * -1;
        return Rect.of(left, top, left + container.getWidth(), top + container.getHeight());
    }

}
