/*
 * Reads a raw resource fully into a byte array and closes the stream whether or not the read
 * succeeds.
 */
package com.bribetra.android.dot.face.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class LicenseUtils {

    /**
     * The second argument is used as the raw resource id. Returns null when reading throws an
     * IOException.
     */
    public static byte[] loadRawLicense(Context context, int liveness) {
        InputStream inputStream = context.getResources().openRawResource(liveness);

        try {
            return Streams.read(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Streams.close(inputStream);
        }
        return null;
    }
}
