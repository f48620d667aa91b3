/*
 * Wraps template bytes and rejects only a null array.
 */
package com.bribetra.sam.ocr.connector.dto;

/**
 * Template bytes as the native library reads them.
 */
public final class Template {
    private final byte[] bytes;

    private Template(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("'bytes' must not be null");
        }

        this.bytes = bytes;
    }

    public static Template of(byte[] bytes) {
        return new Template(bytes);
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        // Prints only the byte count, so logging a template never writes out its contents.
        return "Template{" +
                "bytes.length=" + bytes.length +
                '}';
    }
}
