/*
 * Pairs a capture step ID with the photo taken for that step; both fields are set only in the
 * constructor.
 */
package com.bribetra.android.dot.face.validation.model;

import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.facecapture.steps.CaptureStepId;

public class StepPhoto {
    private CaptureStepId stepId;
    private Photo photo;

    public StepPhoto(CaptureStepId stepId, Photo photo) {
        this.stepId = stepId;
        this.photo = photo;
    }

    public CaptureStepId getStepId() {
        return stepId;
    }

    public Photo getPhoto() {
        return photo;
    }
}
