/*
 * Evaluates a face's yaw angle against a yaw configuration and returns a new step with the result.
 * Both directions produce guidance. The requiredForNextStep range decides the instruction and
 * readiness, and requiredToFulfill decides fulfillment.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class YawAngleStep extends CaptureStep {
    private final QualityAttributeConfiguration configuration;

    public YawAngleStep(QualityAttributeConfiguration configuration) {
        // Only a configuration whose id is YAW_ANGLE is accepted. Any other id throws
        // IllegalArgumentException.
        if (configuration.getId() != QualityAttributeId.YAW_ANGLE) {
            throw new IllegalArgumentException("Unexpected argument " + configuration.getId());
        }

        this.configuration = configuration;
    }

    @Override
    public CaptureStep evaluate(ValidatedFace validatedFace) {
        Integer instructionResId = null;

        // TOO_LOW picks the yaw-low text and TOO_HIGH the yaw-high text, while IN_RANGE leaves the
        // instruction null.
        switch (configuration.getRequiredForNextStep().getStatus(validatedFace.getYawAngle()))
        {
            case TOO_LOW:
                instructionResId = R.string.dot_face_capture_instruction_step_position_yaw_low;
                break;
            case TOO_HIGH:
                instructionResId = R.string.dot_face_capture_instruction_step_position_yaw_high;
                break;
        }

        YawAngleStep yawAngleStep = new YawAngleStep(configuration);
        yawAngleStep.instructionResId = instructionResId;
        yawAngleStep.nextStepReady = configuration.getRequiredForNextStep().getStatus(validatedFace.getYawAngle()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        // Fulfillment uses requiredToFulfill, independent of readiness. A yaw within the next-step
        // range but outside the fulfill range gives ready true and fulfilled false.
        yawAngleStep.fulfilled = configuration.getRequiredToFulfill().getStatus(validatedFace.getYawAngle()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        return yawAngleStep;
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
