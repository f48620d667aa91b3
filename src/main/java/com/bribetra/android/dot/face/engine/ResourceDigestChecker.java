/*
 * Verifies an installed model file by hashing its full contents with the StreamDigest and
 * comparing the result byte for byte with a digest read from a raw resource. The reference is
 * taken as the first getDigestLength bytes of the resource. Because of that, the resource must
 * hold the raw digest bytes, not a hex or other text encoding. A null file is rejected with
 * IllegalArgumentException. A file that does not exist reports a mismatch without opening the
 * digest resource.
 */
package com.bribetra.android.dot.face.engine;

import android.content.res.Resources;

import com.bribetra.android.dot.face.digest.StreamDigest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ResourceDigestChecker implements ModelChecker {

    private final Resources resources;

    private final StreamDigest digester;

    public ResourceDigestChecker(Resources resources,
                                 StreamDigest digester) {
        this.resources = resources;
        this.digester = digester;
    }

    /**
     * Determines whether the file has the digest stored in the given resource by comparing
     * the known digest with the one computed using StreamDigest.
     *
     * @param referenceDigest resource number
     * @return true if file digests match, false otherwise
     */
    private boolean matchesResource(int referenceDigest, File file) throws IOException {
        // The resource digest is read before the file is hashed, so a bad resource id fails before
        // any file I/O.
        byte[] referenceBuffer = readResource(referenceDigest);
        byte[] actualBuffer = readFile(file);

        // Arrays.equals also requires equal lengths. A digester returning a different length than
        // getDigestLength would never match.
        return Arrays.equals(referenceBuffer, actualBuffer);
    }

    private byte[] readResource(int resourceDigest) throws IOException {
        // The buffer is sized from the digester, so the resource is expected to hold exactly one
        // digest of that algorithm.
        byte[] referenceBuffer = new byte[digester.getDigestLength()];
        try (InputStream stream = resources.openRawResource(resourceDigest)) {
            stream.read(referenceBuffer);
        }
        return referenceBuffer;
    }

    private byte[] readFile(File file) throws IOException {
        try (InputStream stream = new FileInputStream(file)) {
            // The whole stream is consumed to compute the digest, and try-with-resources closes
            // the file afterwards, even when hashing throws.
            byte[] actualDigest = digester.digestStream(stream);
            return actualDigest;
        }
    }

    @Override
    public boolean matchesDigest(File file, int digestResourceId) throws IOException {
        if (file == null) throw new IllegalArgumentException("'file' must not be null");

        // Returning false for a missing file lets callers treat "not installed" the same as "out
        // of date".
        if (file.exists())
            return matchesResource(digestResourceId, file);
        else
            return false;
    }
}
