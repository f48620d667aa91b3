/*
 * Holds the BGRA pixel data that SamOcr takes and returns, four bytes per pixel. A matching array
 * holds width*height*4 bytes; 640x480 needs 1,228,800.
 */
package com.bribetra.sam.ocr.connector.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Pixel bytes with their size. The bytes are kept as given, without a copy.
 */
public final class RawImage {
    private final int width;
    private final int height;
    private final byte[] bytes;

    private RawImage(int width, int height, byte[] bytes) {
        // Only null bytes are rejected. The array length is not compared with the size.
        if (bytes == null) {
            throw new IllegalArgumentException("'bytes' must not be null");
        }

        this.width = width;
        this.height = height;
        this.bytes = bytes;
    }

    public static RawImage of(int width, int height, byte[] bytes) {
        return new RawImage(width, height, bytes);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the stored array itself, so writing to it changes this image.
     */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
