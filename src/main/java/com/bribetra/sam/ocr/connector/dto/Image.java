/*
 * Holds a camera frame's size, format and bytes for SamOcr.convertToRawImage, which passes the
 * format's id to the native converter.
 */
package com.bribetra.sam.ocr.connector.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Camera image bytes in the given format, before conversion to a RawImage.
 */
public final class Image {
    private final int width;
    private final int height;
    private final Format format;
    private final byte[] bytes;

    private Image(int width, int height, Format format, byte[] bytes) {
        // Only a null format or null bytes are rejected here. Width and height are stored as
        // given.
        if (format == null) {
            throw new IllegalArgumentException("'format' must not be null");
        }
        if (bytes == null) {
            throw new IllegalArgumentException("'bytes' must not be null");
        }

        this.width = width;
        this.height = height;
        this.format = format;
        // The array is stored without a copy, so later changes by the caller show through
        // getBytes.
        this.bytes = bytes;
    }

    public static Image of(int width, int height, Format format, byte[] bytes) {
        return new Image(width, height, format, bytes);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Format getFormat() {
        return format;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * getId is the colour-space code the native library takes.
     */
    public enum Format {
        /**
         * NV21 is the only format. convertToRawImage passes its id, 0, to the native conversion
         * call.
         */
        NV21(0);

        private final int id;

        Format(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
