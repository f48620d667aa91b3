/*
 * Adapts a java.security.MessageDigest to the Digester interface by passing every call straight
 * through.
 */
package com.bribetra.android.dot.face.digest;

import java.security.MessageDigest;

public class DigesterAdapter implements Digester {
    private final MessageDigest digester;

    public DigesterAdapter(MessageDigest digester) {
        this.digester = digester;
    }

    @Override
    public int getDigestLength() {
        return digester.getDigestLength();
    }

    @Override
    public void update(byte[] buffer, int offset, int length) {
        digester.update(buffer, offset, length);
    }

    @Override
    public byte[] digest() {
        return digester.digest();
    }
}
