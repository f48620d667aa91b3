/*
 * Pairs a detected face with its validated sample; the score is the sample's quality score, so
 * getScore needs a non-null sample.
 */
package com.bribetra.android.dot.face.validation.model;

import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class Candidate {
    private DetectedFace2 detectedFace;
    private ValidatedFace sample;

    public Candidate(DetectedFace2 detectedFace, ValidatedFace sample) {
        this.detectedFace = detectedFace;
        this.sample = sample;
    }

    public DetectedFace2 getDetectedFace() {
        return detectedFace;
    }

    public double getScore() {
        return sample.getQualityScore();
    }

    public ValidatedFace getSample() {
        return sample;
    }
}
