/*
 * Reports only whether a face was supplied: evaluate returns a new step that is ready and
 * fulfilled when the ValidatedFace is non-null. The step needs no configuration, and its
 * instruction is fixed to the centering text.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class PresenceStep extends CaptureStep {

    public PresenceStep() {
    }

    @Override
    public CaptureStep evaluate(ValidatedFace validatedFace) {
        PresenceStep presenceStep = new PresenceStep();
        presenceStep.nextStepReady = validatedFace != null;
        presenceStep.fulfilled = validatedFace != null;

        return presenceStep;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.face_capture_instruction_background;
    }

    @Override
    public Integer getInstructionResId() {
        return R.string.dot_face_capture_instruction_step_position_centering;
    }

    @Override
    public int getTextColorResId() {
        return R.color.dot_face_capture_instruction_text;
    }
}
