/*
 * Base for capture steps: evaluate turns one validated face into a new step instance, and the
 * getters report the instruction, readiness and fulfillment that the subclass stored in the
 * protected fields. Progress defaults to 0 and progress color to null unless a subclass overrides
 * them.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.quality2.ValidatedFace;

public abstract class CaptureStep {
    protected Integer instructionResId = null;
    protected boolean nextStepReady;
    protected boolean fulfilled;

    public int getProgress() {
        return 0;
    }

    public abstract CaptureStep evaluate(ValidatedFace validatedFace);

    public abstract int getBackgroundResId();

    public Integer getProgressColor() {
        return null;
    }

    public Integer getInstructionResId() {
        return instructionResId;
    }

    public abstract int getTextColorResId();

    public boolean getNextStepReady() {
        return nextStepReady;
    }

    public boolean getFulfilled() {
        return fulfilled;
    }
}
