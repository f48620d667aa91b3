package com.bribetra.android.dot.face.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.LogTag;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread. Listeners are called on the loader's thread.
 */
public class ImageLoader {

    private static final String TAG = LogTag.createTag(ImageLoader.class);
    private static final float CORNER_RADIUS_DP = 8f;

    private static final ImageLoader INSTANCE = new ImageLoader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface Listener {
        void onLoaded(Drawable drawable);

        void onLoaded(Bitmap bitmap);
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Decodes the image at uri and hands the listener the bitmap, then a drawable of it with
     * rounded corners. If the image cannot be read, the failure is logged and no callback is made.
     */
    public void loadRoundedBitmapDrawableInBackground(Context context, Uri uri, Listener listener) {
        executor.execute(() -> {
            Bitmap bitmap;
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                Logger.e(TAG, "Unable to load image.", e);
                return;
            }
            if (bitmap == null) {
                Logger.e(TAG, "Unable to decode image: " + uri);
                return;
            }
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            drawable.setCornerRadius(CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density);
            listener.onLoaded(bitmap);
            listener.onLoaded(drawable);
        });
    }
}
