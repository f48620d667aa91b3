/*
 * Contract for hashing the full content of an InputStream into one byte array, with the digest
 * length available up front.
 */
package com.bribetra.android.dot.face.digest;

import java.io.IOException;
import java.io.InputStream;

public interface StreamDigest {
    int getDigestLength();

    byte[] digestStream(InputStream stream) throws IOException;
}
