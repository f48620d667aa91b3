// Stand-in for the native face engine's Java layer, which cannot be had here: camera NV21 frames to BGR images,
// converted here in Java (BT.601), with the frame's rotation applied.
package com.bribetra.iface;

import com.bribetra.commons.img.RawBGRImage;

public final class ConvertorYUV {

    private static final ConvertorYUV INSTANCE = new ConvertorYUV();

    private ConvertorYUV() {
    }

    public static ConvertorYUV getInstance() {
        return INSTANCE;
    }

    /**
     * Converts an NV21 frame of width x height, turned clockwise by rotation (0, 90, 180 or 270
     * degrees); mirror flips the result left to right.
     */
    public RawBGRImage toBgrNV21(byte[] nv21, int width, int height, int rotation, boolean mirror) {
        int turns = ((rotation / 90) % 4 + 4) % 4;
        int outWidth = turns % 2 == 0 ? width : height;
        int outHeight = turns % 2 == 0 ? height : width;
        byte[] bgr = new byte[outWidth * outHeight * 3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                int chroma = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[chroma] & 0xff) - 128;
                int u = (nv21[chroma + 1] & 0xff) - 128;
                int outX;
                int outY;
                switch (turns) {
                    case 1:
                        outX = height - 1 - y;
                        outY = x;
                        break;
                    case 2:
                        outX = width - 1 - x;
                        outY = height - 1 - y;
                        break;
                    case 3:
                        outX = y;
                        outY = width - 1 - x;
                        break;
                    default:
                        outX = x;
                        outY = y;
                }
                if (mirror) {
                    outX = outWidth - 1 - outX;
                }
                int i = (outY * outWidth + outX) * 3;
                bgr[i] = clamp(luma + (1772 * u) / 1000);
                bgr[i + 1] = clamp(luma - (344 * u + 714 * v) / 1000);
                bgr[i + 2] = clamp(luma + (1402 * v) / 1000);
            }
        }
        return new RawBGRImage(outWidth, outHeight, bgr);
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
