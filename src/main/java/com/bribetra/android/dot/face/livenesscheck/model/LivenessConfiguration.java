/*
 * Holds the settings of a liveness challenge as a serializable bean: a list of segment settings
 * plus tolerance, threshold, sample count and confidence values. Each of the four numeric values
 * starts with the default shown and is replaced only through its setter.
 */
package com.bribetra.android.dot.face.livenesscheck.model;

import com.bribetra.android.commons.camera.model.CameraSize;

import java.io.Serializable;
import java.util.List;

/**
 * The preferences of the Liveness challenge: its segments, tolerance, threshold, sample count and confidence.
 */
public class LivenessConfiguration implements Serializable {
	/**
	 * Stays null until setSegments is called.
	 */
	private List<SegmentConfiguration> segments;
	private double tolerance = 0.10D;
	private double threshold = 0.24D;
	private int sampleCount = 4;
	private double confidence = 0.5D;

	public LivenessConfiguration() {
		CameraSize.of(800, 600);
	}

	public double getThreshold() {
		return threshold;
	}

	public void setThreshold(final double threshold) {
		this.threshold = threshold;
	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	/**
	 * The given list is stored as is, so later changes to it by the caller show up here.
	 */
	public void setSegments(final List<SegmentConfiguration> segments) {
		this.segments = segments;
	}

	public double getTolerance() {
		return tolerance;
	}

	public void setTolerance(final double tolerance) {
		this.tolerance = tolerance;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public void setConfidence(final double confidence) {
		this.confidence = confidence;
	}

	public double getConfidence() {
		return confidence;
	}

    public List<SegmentConfiguration> getSegments() {
        return segments;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Segments: ");

        // Segments must be set before calling this, as the loop iterates the field directly. Each
        // segment's text is followed by a comma and a space, including the last one.
        for (SegmentConfiguration segment : segments) {
            sb.append(segment.toString());
            sb.append(", ");
        }
        return sb.toString();
    }
}
