/*
 * Copies a raw Android resource byte for byte into a file, as the ResourceWriter implementation.
 */
package com.bribetra.android.dot.face.resources;

import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RawResourceWriter implements ResourceWriter {

    private final Resources resources;

    public RawResourceWriter(Resources resources) {
        this.resources = resources;
    }

    @Override
    public void writeResourceToFile(int id, File file) throws IOException {
        // Both streams are closed by try-with-resources even when a read or write throws;
        // FileOutputStream truncates any existing file. Data moves through a 32 KiB buffer until
        // read returns -1.
        try (InputStream inputStream = resources.openRawResource(id);
             OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[32 * 1024];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
    }

}
