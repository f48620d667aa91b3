/*
 * Describes an area for SamOcr.crop, which allocates a width x height output and copies pixels
 * starting at (x, y).
 */
package com.bribetra.sam.ocr.connector.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * An area of an image: top-left corner, width and height in pixels.
 */
public final class Rectangle {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    /**
     * Values are stored as given, with no range checks, so the size reaches the native crop
     * unchanged.
     */
    private Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Rectangle of(int x, int y, int width, int height) {
        return new Rectangle(x, y, width, height);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
