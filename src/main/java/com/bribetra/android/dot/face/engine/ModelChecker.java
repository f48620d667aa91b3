/*
 * Reports whether a file's contents match a digest stored in a resource.
 */
package com.bribetra.android.dot.face.engine;

import java.io.File;
import java.io.IOException;

public interface ModelChecker {
    boolean matchesDigest(File file, int digestResourceId) throws IOException;
}
