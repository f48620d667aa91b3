// Stand-in for the native face engine's Java layer, which cannot be had here: an 8-bit BGR image, 3 bytes a pixel,
// rows top to bottom.
package com.bribetra.commons.img;

public class RawBGRImage {

    public final int width;
    public final int height;
    public final byte[] data;

    public RawBGRImage(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
