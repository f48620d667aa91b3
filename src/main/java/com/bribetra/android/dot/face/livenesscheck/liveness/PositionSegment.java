/*
 * Pairs a dot position with a duration for one liveness segment.
 */
package com.bribetra.android.dot.face.livenesscheck.liveness;

import com.bribetra.android.dot.face.livenesscheck.DotPosition2;

public class PositionSegment {

    private DotPosition position;
    private int duration;

    public PositionSegment(DotPosition position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Truncates the corner's float coordinates to int, so TOP_RIGHT (1.0, 0.0) becomes (1, 0).
     */
    public DotPosition2 toDotPoint() {
        return new DotPosition2((int) position.getPoint().x, (int) position.getPoint().y);
    }

    public DotPosition getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "PositionSegment:{"
                + "DotPosition:" + position.name()
                + ", duration: " + duration
                + " }";
    }
}
