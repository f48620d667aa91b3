/*
 * Checks a face's background uniformity score against a background-uniformity configuration and
 * returns a new step that holds the result. The requiredForNextStep range decides both the
 * instruction and readiness, while requiredToFulfill decides fulfillment. The score must be
 * present, because a face without it makes evaluate throw.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class BackgroundUniformityStep extends CaptureStep {
    private final QualityAttributeConfiguration configuration;

    public BackgroundUniformityStep(QualityAttributeConfiguration configuration) {
        // Rejecting any configuration for another attribute ensures evaluate always reads the
        // ranges meant for this score. The copy that evaluate builds passes the same check.
        if (configuration.getId() != QualityAttributeId.BACKGROUND_UNIFORMITY) {
            throw new IllegalArgumentException("Unexpected argument " + configuration.getId());
        }

        this.configuration = configuration;
    }

    @Override
    public CaptureStep evaluate(ValidatedFace validatedFace) {
        if (validatedFace.getBackgroundUniformity() == null) {
            throw new IllegalStateException("Background Uniformity is not being calculated.");
        }

        Integer instructionResId = null;

        // Only TOO_LOW yields an instruction. Any other status, including IN_RANGE, leaves
        // getInstructionResId returning null for the new step.
        switch (configuration.getRequiredForNextStep().getStatus(validatedFace.getBackgroundUniformity()))
        {
            case TOO_LOW:
                instructionResId = R.string.dot_face_capture_instruction_step_background_uniformity_invalid;
                break;
        }

        BackgroundUniformityStep backgroundUniformityStep = new BackgroundUniformityStep(configuration);
        backgroundUniformityStep.instructionResId = instructionResId;
        // The same status is computed again here. Readiness and fulfillment can differ: a score
        // inside the next-step range but below the fulfill range gives ready true and fulfilled
        // false.
        backgroundUniformityStep.nextStepReady = configuration.getRequiredForNextStep().getStatus(validatedFace.getBackgroundUniformity()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        backgroundUniformityStep.fulfilled = configuration.getRequiredToFulfill().getStatus(validatedFace.getBackgroundUniformity()) == ComplianceRange.ComplianceStatus.IN_RANGE;

        return backgroundUniformityStep;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.face_capture_instruction_background;
    }

    @Override
    public int getTextColorResId() {
        return R.color.dot_face_capture_instruction_text;
    }
}
