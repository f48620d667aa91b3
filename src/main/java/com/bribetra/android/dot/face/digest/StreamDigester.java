/*
 * Hashes an entire InputStream by reading it in fixed-size chunks and feeding each chunk to a
 * Digester.
 */
package com.bribetra.android.dot.face.digest;

import java.io.IOException;
import java.io.InputStream;

public class StreamDigester implements StreamDigest {
    private final Digester digester;

    public StreamDigester(Digester digester) {
        this.digester = digester;
    }

    @Override
    public int getDigestLength() {
        return digester.getDigestLength();
    }

    @Override
    public byte[] digestStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new IllegalArgumentException("'inputStream' must not be null");
        }

        // A 32 KiB buffer keeps memory use fixed whatever the stream length. An empty stream
        // yields the digest of zero bytes.
        final int BUFFER_SIZE = 32 * 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        int count;
        // Only count bytes are fed in, because a read may fill less than the buffer. The stream is
        // not closed here.
        while ((count = inputStream.read(buffer)) != -1) {
            digester.update(buffer, 0, count);
        }

        return digester.digest();
    }
}
