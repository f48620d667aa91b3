/*
 * Evaluates the face's center-distance value against a position configuration and returns a new
 * step. Readiness and fulfillment come from the configuration's two ranges. The instruction is
 * always the centering text, whatever the status.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class PositionStep extends CaptureStep {
    private final QualityAttributeConfiguration configuration;

    public PositionStep(QualityAttributeConfiguration configuration) {
        // Only a configuration whose id is POSITION is accepted. Any other id throws
        // IllegalArgumentException.
        if (configuration.getId() != QualityAttributeId.POSITION) {
            throw new IllegalArgumentException("Unexpected argument " + configuration.getId());
        }

        this.configuration = configuration;
    }

    @Override
    public CaptureStep evaluate(ValidatedFace validatedFace) {
        CaptureStep positionStep = new PositionStep(configuration);
        positionStep.nextStepReady = configuration.getRequiredForNextStep().getStatus(validatedFace.getCenterDistance()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        positionStep.fulfilled = configuration.getRequiredToFulfill().getStatus(validatedFace.getCenterDistance()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        // Set unconditionally, unlike in the other single-attribute steps, so the step reports
        // centering guidance even when in range. TOO_LOW and TOO_HIGH are not told apart.
        positionStep.instructionResId = R.string.dot_face_capture_instruction_step_position_centering;

        return positionStep;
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
