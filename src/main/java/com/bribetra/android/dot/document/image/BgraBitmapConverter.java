/*
 * Declares conversion of a BgraRawImage into an Android Bitmap; implementations must not return
 * null.
 */
package com.bribetra.android.dot.document.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bribetra.android.dot.document.dto.BgraRawImage;

public interface BgraBitmapConverter {

    @NonNull
    Bitmap toBitmap(final @NonNull BgraRawImage bgraRawImage);
}
