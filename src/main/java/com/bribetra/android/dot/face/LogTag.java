/*
 * Builds log tags by putting dot-face: before a class's simple name, so DotFace gives
 * dot-face:DotFace.
 */
package com.bribetra.android.dot.face;

public class LogTag {

    public static String createTag(Class clazz) {
        return "dot-face:" + clazz.getSimpleName();
    }
}
