/*
 * Evaluates a face's glass status value against a glass-status configuration and returns a new
 * step. The requiredForNextStep range picks the instruction and readiness, and requiredToFulfill
 * picks fulfillment. A missing value stops evaluation with an exception.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class GlassStatusStep extends CaptureStep {
    private final QualityAttributeConfiguration configuration;

    public GlassStatusStep(QualityAttributeConfiguration configuration) {
        if (configuration.getId() != QualityAttributeId.GLASS_STATUS) {
            throw new IllegalArgumentException("Unexpected argument " + configuration.getId());
        }

        this.configuration = configuration;
    }

    @Override
    public CaptureStep evaluate(ValidatedFace validatedFace) {
        // A null glass status throws IllegalStateException here, before any range is consulted.
        if (validatedFace.getGlassStatus() == null) {
            throw new IllegalStateException("Glass status is not being calculated.");
        }

        Integer instructionResId = null;

        // The direction is reversed from the eye and mouth steps. Only TOO_HIGH produces an
        // instruction, the remove-glasses text, while TOO_LOW and IN_RANGE leave it null.
        switch (configuration.getRequiredForNextStep().getStatus(validatedFace.getGlassStatus())) {
            case TOO_HIGH:
                instructionResId = R.string.dot_face_capture_instruction_step_remove_glasses;
                break;
        }

        // The result is a new instance, so evaluate never changes this step's own fields.
        GlassStatusStep glassStatusStep = new GlassStatusStep(configuration);
        glassStatusStep.instructionResId = instructionResId;
        glassStatusStep.nextStepReady = configuration.getRequiredForNextStep().getStatus(validatedFace.getGlassStatus()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        glassStatusStep.fulfilled = configuration.getRequiredToFulfill().getStatus(validatedFace.getGlassStatus()) == ComplianceRange.ComplianceStatus.IN_RANGE;
        return glassStatusStep;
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
