/*
 * Computes the Euclidean distance between two points with Math.hypot; (0,0) to (3,4) gives 5.
 */
package com.bribetra.android.dot.document.geometry;

import androidx.annotation.NonNull;

import com.bribetra.android.dot.document.dto.Point;

public final class PointDistance {

    public static double distance(@NonNull Point start, @NonNull Point end) {
        return Math.hypot(end.getX() - start.getX(), end.getY() - start.getY());
    }
}
