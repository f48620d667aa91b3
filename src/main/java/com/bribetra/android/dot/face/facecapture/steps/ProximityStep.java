/*
 * Evaluates the face-size ratio against a proximity configuration and returns a new step.
 * Readiness and fulfillment come from the configuration's two ranges. The instruction starts as
 * the centering text and is replaced by a distance hint when the ratio falls outside the next-step
 * range.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class ProximityStep extends CaptureStep {
    private final QualityAttributeConfiguration configuration;

    public ProximityStep(QualityAttributeConfiguration configuration) {
        if (configuration.getId() != QualityAttributeId.PROXIMITY) {
            throw new IllegalArgumentException("Unexpected argument " + configuration.getId());
        }

        this.configuration = configuration;
    }

    @Override
    public CaptureStep evaluate(ValidatedFace validatedFace) {
        // This default is kept when the status is IN_RANGE, so an in-range ratio still carries the
        // centering text rather than null.
        Integer instructionResId = R.string.dot_face_capture_instruction_step_position_centering;

        ProximityStep proximityStep = new ProximityStep(configuration);
        proximityStep.nextStepReady = configuration.getRequiredForNextStep().getStatus(validatedFace.getFaceSizeRatio()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        proximityStep.fulfilled = configuration.getRequiredToFulfill().getStatus(validatedFace.getFaceSizeRatio()) == ComplianceRange.ComplianceStatus.IN_RANGE;

        // The status is computed again for the switch. TOO_LOW selects the too-close resource and
        // TOO_HIGH the too-far resource.
        switch (configuration.getRequiredForNextStep().getStatus(validatedFace.getFaceSizeRatio()))
        {
            case TOO_LOW:
                instructionResId = R.string.dot_face_capture_instruction_step_position_too_close;
                break;
            case TOO_HIGH:
                instructionResId = R.string.dot_face_capture_instruction_step_position_too_far;
                break;
        }
        // Assigned after the switch so that the chosen hint replaces the default on the returned
        // instance.
        proximityStep.instructionResId = instructionResId;

        return proximityStep;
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
