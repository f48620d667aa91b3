/*
 * Orders Camera.Size values ascending by pixel area, which sorts preview sizes so searches hit the
 * smallest match first.
 */
package com.bribetra.android.commons.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * <p>
 * Compares camera sizes by areas, but breaks ties with widths.
 * </p>
 *
 */
public class CameraSizeComparator implements Comparator<Camera.Size> {

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        if (a.width * a.height > b.width * b.height) {
            return 1;
        } else if (a.width * a.height < b.width * b.height) {
            return -1;
        } else {
            // Equal areas fall back to width: 1280x720 and 960x960 both have 921600 pixels, so
            // 1280x720 sorts after.
            if (a.width > b.width) {
                return 1;
            } else if (a.width < b.width) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
