/*
 * Four dot positions at the corners of a unit square, with y 0 for top and 1 for bottom.
 */
package com.bribetra.android.dot.face.livenesscheck.liveness;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum DotPosition {

    TOP_LEFT             (0, 0),
    TOP_RIGHT            (1, 0),
    BOTTOM_LEFT          (0, 1),
    BOTTOM_RIGHT         (1, 1);

    private PointF point;

    DotPosition(final float x, final float y) {
        point = new PointF(x, y);
    }

    /**
     * Picks uniformly among the positions not in the list. If the list holds all four, the pool is
     * empty and nextInt(0) throws IllegalArgumentException.
     */
    public static DotPosition getRandomPositionExclude(List<DotPosition> segmentPositions) {
        DotPosition[] values = values();
        ArrayList<DotPosition> restPositions = new ArrayList<>();
        for (DotPosition dot: values) {
            if (!segmentPositions.contains(dot)) {
                restPositions.add(dot);
            }
        }
        Random random = new Random();

        return restPositions.get(random.nextInt(restPositions.size()));
    }

    /**
     * Matches a constant name exactly and case-sensitively, so "top_left" throws; any unmatched
     * text throws a RuntimeException.
     */
    public static DotPosition parse(final String text) {
        for(DotPosition e : values()) {
            if(e.name().equals(text))
                return e;
        }
        throw new RuntimeException(text + " could not be parsed");
    }

    public PointF getPoint() {
        return point;
    }
}
