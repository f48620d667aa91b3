/*
 * Contract for turning a relative rectangle plus an image rotation into a camera-area
 * android.graphics.Rect.
 */
package com.bribetra.android.commons.geometry;

import android.graphics.Rect;

import com.bribetra.android.commons.geometry.model.RelativeRect;
import com.bribetra.android.commons.image.model.ImageRotation;

public interface RelativeRectConverter {

    public Rect convertToCameraAreaRect(RelativeRect relativeRect, ImageRotation imageRotation);
}
