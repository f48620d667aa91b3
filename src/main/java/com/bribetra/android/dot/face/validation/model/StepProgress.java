/*
 * Holds a step photo together with an index; the index is a boxed Integer and can be null.
 */
package com.bribetra.android.dot.face.validation.model;

public class StepProgress {
    private StepPhoto stepPhoto;
    private Integer index;

    public StepProgress(StepPhoto stepPhoto, Integer index) {
        this.stepPhoto = stepPhoto;
        this.index = index;
    }

    public StepPhoto getStepPhoto() {
        return stepPhoto;
    }

    public Integer getIndex() {
        return index;
    }
}
