/*
 * Wraps a non-empty byte array and can copy it into JNA native memory so it can be passed by
 * reference.
 */
package com.bribetra.sam.ocr.connector.dto;

import com.sun.jna.Memory;
import com.sun.jna.ptr.ByteByReference;

public final class FeatureModel {
    private final byte[] bytes;

    /**
     * Null and zero-length arrays both throw, so toByteReference never requests a zero-size native
     * buffer.
     */
    private FeatureModel(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("'bytes' must not be null");
        }
        if (bytes.length == 0) {
            throw new IllegalArgumentException("'bytes.length' must not be 0");
        }

        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return "FeatureModel{" +
                "bytes.length=" + bytes.length +
                '}';
    }

    public static FeatureModel of(byte[] bytes) {
        return new FeatureModel(bytes);
    }

    /**
     * Each call allocates a fresh native buffer of bytes.length, copies every byte starting at
     * offset 0 and points the returned reference at it. A 1024-byte model yields a 1024-byte
     * buffer.
     */
    public ByteByReference toByteReference(){
        Memory bytesBuffer = new Memory(bytes.length);
        bytesBuffer.write(0, bytes, 0, bytes.length);

        ByteByReference byteReference = new ByteByReference();
        byteReference.setPointer(bytesBuffer);
        return byteReference;
    }
}
