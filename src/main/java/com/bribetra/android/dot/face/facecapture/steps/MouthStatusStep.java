/*
 * Evaluates a face's mouth status value against a mouth-status configuration and returns a new
 * step with the result. The requiredForNextStep range picks the instruction and readiness, and
 * requiredToFulfill picks fulfillment.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class MouthStatusStep extends CaptureStep {
    private final QualityAttributeConfiguration configuration;

    public MouthStatusStep(QualityAttributeConfiguration configuration) {
        // Only a configuration whose id is MOUTH_STATUS is accepted. Any other id throws
        // IllegalArgumentException.
        if (configuration.getId() != QualityAttributeId.MOUTH_STATUS) {
            throw new IllegalArgumentException("Unexpected argument " + configuration.getId());
        }

        this.configuration = configuration;
    }

    @Override
    public CaptureStep evaluate(ValidatedFace validatedFace) {
        Integer validStatusResId = null;

        // Only TOO_LOW gives an instruction, the mouth-status-low text. TOO_HIGH and IN_RANGE
        // leave it null.
        switch (configuration.getRequiredForNextStep().getStatus(validatedFace.getMouthStatus())) {
            case TOO_LOW:
                validStatusResId = R.string.dot_face_capture_instruction_step_position_mouth_status_low;
                break;
        }

        MouthStatusStep mouthStatusStep = new MouthStatusStep(configuration);
        mouthStatusStep.instructionResId = validStatusResId;
        mouthStatusStep.nextStepReady = configuration.getRequiredForNextStep().getStatus(validatedFace.getMouthStatus()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        // Readiness and fulfillment use separate ranges, so a value can satisfy one and not the
        // other. For example, a value inside the next-step range but outside the fulfill range
        // gives ready true and fulfilled false.
        mouthStatusStep.fulfilled = configuration.getRequiredToFulfill().getStatus(validatedFace.getMouthStatus()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        return mouthStatusStep;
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
