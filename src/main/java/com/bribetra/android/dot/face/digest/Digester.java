/*
 * Minimal hashing contract: feed byte ranges to update, then collect the result from digest.
 */
package com.bribetra.android.dot.face.digest;

public interface Digester {
    int getDigestLength();

    void update(byte[] buffer, int offset, int length);

    byte[] digest();
}
