package com.bribetra.sam.ocr.connector.jnawrapper.struct;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * An image as the native library takes it, passed by reference: width and height in pixels,
 * bytes per pixel, and the pixel rows one after another in data. For output images the caller
 * sets the size and gives data room for width * height * channels bytes.
 */
@Structure.FieldOrder({"width", "height", "channels", "data"})
public class SamColorImage extends Structure {
    public int width;
    public int height;
    public int channels;
    public Pointer data;
}
