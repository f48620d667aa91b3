package com.bribetra.android.dot.face.livenesscheck.model;

import com.bribetra.android.dot.face.livenesscheck.liveness.DotPosition;

import java.io.Serializable;

/**
 * The preference for a segment of the Liveness challenge. Each segment represents a dot position and duration on screen.
 */
public class SegmentConfiguration implements Serializable {

    private final int duration;
    private final String targetPosition;

	public SegmentConfiguration(String targetPosition, int duration) {
		this.targetPosition = targetPosition;
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

    /**
     * The position string is stored as given and parsed on every call, so a value that cannot be
     * parsed only shows up when read.
     */
    public DotPosition getTargetPosition() {
        return DotPosition.parse(targetPosition);
    }

    @Override
    public String toString() {
        return "Position: " + targetPosition + ", duration: " + duration;
    }
}
