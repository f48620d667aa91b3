/*
 * Evaluates a face's eye status value against an eye-status configuration and returns a fresh step
 * with the result. The requiredForNextStep range picks the instruction and readiness, and
 * requiredToFulfill picks fulfillment.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class EyeStatusStep extends CaptureStep {
    private final QualityAttributeConfiguration configuration;

    public EyeStatusStep(QualityAttributeConfiguration configuration) {
        // Only a configuration whose id is EYE_STATUS is accepted. Any other id throws
        // IllegalArgumentException.
        if (configuration.getId() != QualityAttributeId.EYE_STATUS) {
            throw new IllegalArgumentException("Unexpected argument " + configuration.getId());
        }

        this.configuration = configuration;
    }

    @Override
    public CaptureStep evaluate(ValidatedFace validatedFace) {
        Integer validStatusResId = null;

        // Only TOO_LOW gives an instruction. A value above the range gets no instruction, but it
        // still leaves the step not ready.
        switch (configuration.getRequiredForNextStep().getStatus(validatedFace.getEyeStatus())) {
            case TOO_LOW:
                validStatusResId = R.string.dot_face_capture_instruction_step_position_eye_status_low;
                break;
        }

        EyeStatusStep eyeStatusStep = new EyeStatusStep(configuration);
        eyeStatusStep.instructionResId = validStatusResId;
        eyeStatusStep.nextStepReady = configuration.getRequiredForNextStep().getStatus(validatedFace.getEyeStatus()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        // Example: with a next-step range wider than the fulfill range, a value inside only the
        // wider range yields ready true and fulfilled false.
        eyeStatusStep.fulfilled = configuration.getRequiredToFulfill().getStatus(validatedFace.getEyeStatus()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        return eyeStatusStep;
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
