/*
 * Declares conversion of an Nv21Image camera frame into the connector's RawImage; implementations
 * must not return null.
 */
package com.bribetra.android.dot.document.image;

import androidx.annotation.NonNull;

import com.bribetra.android.commons.image.model.Nv21Image;
import com.bribetra.sam.ocr.connector.dto.RawImage;

public interface Nv21Converter {

    @NonNull
    RawImage convert(final @NonNull Nv21Image nv21Image);
}
