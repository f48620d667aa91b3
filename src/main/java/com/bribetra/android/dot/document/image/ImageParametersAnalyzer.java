package com.bribetra.android.dot.document.image;

import androidx.annotation.NonNull;

import com.bribetra.android.dot.document.dto.BgraRawImage;
import com.bribetra.android.dot.document.image.dto.ImageParameters;

/**
 * Contract specification for analyzer.
 */
public interface ImageParametersAnalyzer {

    /**
     * Analyzes image and computes it's parameters.
     */
    @NonNull
    ImageParameters analyze(final @NonNull BgraRawImage bgraRawImage);
}
