package com.bribetra.android.dot.document.geometry;

import androidx.annotation.NonNull;

import com.bribetra.android.commons.geometry.model.RelativeRect;

/**
 * This class takes two relative rectangles and creates scaled and positioned one which fits
 * inside second one.
 *
 * See fit method documentation for more details.
 */
public final class RelativeRectFitter {

    /**
     * Takes two parameters. First rectangle which needs to be scaled down and positioned
     * to fit over/inside second rectangle. Second rectangle which stays unchanged and it's bounds
     * are used as bounding box.
     * @return scaled down and positioned first rectangle which needs to fit inside second one.
     */
    @NonNull
    public static RelativeRect fit(@NonNull RelativeRect first, @NonNull RelativeRect second) {
        // The second rect must have nonzero width and height, otherwise the ratios become infinity
        // or NaN.
        double ratioX = first.calculateWidth() / second.calculateWidth();
        double ratioY = first.calculateHeight() / second.calculateHeight();

        // This centers the result in the unit square. For example, widths 0.5 and 0.8 give a ratio
        // of 0.625 and diffX of 0.1875, so the result spans 0.1875 to 0.8125.
        double diffX = (1.0 - ratioX) / 2.0;
        double diffY = (1.0 - ratioY) / 2.0;

        return RelativeRect.of(
                diffX, diffY,
                diffX + ratioX, diffY + ratioY);
    }
}
