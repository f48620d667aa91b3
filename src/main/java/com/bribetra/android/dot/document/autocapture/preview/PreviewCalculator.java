/*
 * Contract for turning an unrotated camera image size, a visible preview size, a rotation and a
 * scale type into a Preview of frames relative to the rotated image.
 */
package com.bribetra.android.dot.document.autocapture.preview;

import androidx.annotation.NonNull;

import com.bribetra.android.commons.camera.model.ScaleType;
import com.bribetra.android.commons.image.model.ImageRotation;
import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.android.dot.document.autocapture.preview.model.Preview;

public interface PreviewCalculator {

    @NonNull
    Preview calculatePreview(
            @NonNull final ImageSize unrotatedFullImageSize,
            @NonNull final ImageSize visibleImageSize,
            @NonNull final ImageRotation fullImageRotation,
            @NonNull final ScaleType scaleType
    );
}
