/*
 * Static helpers for the UI. They check the API level for animation support, resolve a theme
 * attribute to a resource id, save a bitmap as a JPEG file at a URI's path, and convert a
 * dimension to pixels.
 */
package com.bribetra.android.dot.face.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.LogTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Utils {

    private final static String TAG = LogTag.createTag(Utils.class);

    public static boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static int resolveColorAttrResourceId(final Context context, final int attr) {
        final TypedValue typedValue = new TypedValue();
        // Passing true resolves attribute references through the theme, so the resourceId returned
        // is that of the resource finally reached.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    public static void saveBitmapAsJpeg(Bitmap bitmap, Uri uri) {
        // Only the path of the URI is used, so it must name a local file.
        File jpgFile = new File(uri.getPath());

        try (OutputStream fOut = new FileOutputStream(jpgFile)) {
            // Quality 90 is on the 0–100 JPEG scale. Any exception, including a file that cannot
            // be opened, is logged and not thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Logger.e(TAG, "Unable to save bitmap.", e);
        }

    }

    public static float toPixels(Context context, int value, int unit) {
        // For example, a value of 16 with COMPLEX_UNIT_DIP on a display density of 2.0 yields 32
        // pixels.
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }
}
