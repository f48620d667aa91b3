/*
 * Contract for writing a resource, identified by an int id, into a file.
 */
package com.bribetra.android.dot.face.resources;

import java.io.File;
import java.io.IOException;

public interface ResourceWriter {

    void writeResourceToFile(int id, File file) throws IOException;

}
