/*
 * Combines a lighting score with several optional image-quality measures into one step. evaluate
 * builds a new step that is ready only when the lighting score, the face confidence and each
 * configured extra measure are IN_RANGE of their requiredForNextStep ranges, and it sets
 * fulfillment to the same value. It also turns the lighting score into a percent progress and
 * picks a progress color from the lighting status alone. The instruction, background and text
 * color are fixed resources.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality2.ValidatedFace;

public class LightStep extends CaptureStep {
    private final QualityAttributeConfiguration lightConfiguration;
    private final QualityAttributeConfiguration faceConfidenceConfiguration;
    private final QualityAttributeConfiguration brightnessConfiguration;
    private final QualityAttributeConfiguration contrastConfiguration;
    private final QualityAttributeConfiguration shadowConfiguration;
    private final QualityAttributeConfiguration sharpnessConfiguration;
    private final QualityAttributeConfiguration uniqueIntensityLevelsConfiguration;
    /**
     * Default for an instance built directly by the constructor. evaluate sets this value only on
     * the new instance it returns.
     */
    private int progressColor = R.color.dot_face_capture_progress_invalid;
    /**
     * Percent of the lighting score. It stays 0 until evaluate sets it on the returned instance.
     */
    private int progress;

    public LightStep(
            QualityAttributeConfiguration lightConfiguration,
            QualityAttributeConfiguration faceConfidenceConfiguration,
            QualityAttributeConfiguration brightnessConfiguration,
            QualityAttributeConfiguration contrastConfiguration,
            QualityAttributeConfiguration shadowConfiguration,
            QualityAttributeConfiguration sharpnessConfiguration,
            QualityAttributeConfiguration uniqueIntensityLevelsConfiguration
            ) {
        // Lighting and face confidence are mandatory: their ids are read without a null check, so
        // a null argument throws NullPointerException.
        if (lightConfiguration.getId() != QualityAttributeId.LIGHT) {
            throw new IllegalArgumentException("Unexpected argument " + lightConfiguration.getId());
        }

        if (faceConfidenceConfiguration.getId() != QualityAttributeId.FACE_CONFIDENCE) {
            throw new IllegalArgumentException("Unexpected argument " + faceConfidenceConfiguration.getId());
        }

        // The other five configurations may be null, meaning that measure takes no part in
        // readiness. A non-null one must carry the matching id.
        if (brightnessConfiguration != null && brightnessConfiguration.getId() != QualityAttributeId.BRIGHTNESS) {
            throw new IllegalArgumentException("Unexpected argument " + brightnessConfiguration.getId());
        }

        if (contrastConfiguration != null && contrastConfiguration.getId() != QualityAttributeId.CONTRAST) {
            throw new IllegalArgumentException("Unexpected argument " + contrastConfiguration.getId());
        }

        if (shadowConfiguration != null && shadowConfiguration.getId() != QualityAttributeId.SHADOW) {
            throw new IllegalArgumentException("Unexpected argument " + shadowConfiguration.getId());
        }

        if (sharpnessConfiguration != null && sharpnessConfiguration.getId() != QualityAttributeId.SHARPNESS) {
            throw new IllegalArgumentException("Unexpected argument " + sharpnessConfiguration.getId());
        }

        if (uniqueIntensityLevelsConfiguration != null && uniqueIntensityLevelsConfiguration.getId() != QualityAttributeId.UNIQUE_INTENSITY_LEVELS) {
            throw new IllegalArgumentException("Unexpected argument " + uniqueIntensityLevelsConfiguration.getId());
        }

        this.lightConfiguration = lightConfiguration;
        this.faceConfidenceConfiguration = faceConfidenceConfiguration;
        this.brightnessConfiguration = brightnessConfiguration;
        this.contrastConfiguration = contrastConfiguration;
        this.shadowConfiguration = shadowConfiguration;
        this.sharpnessConfiguration = sharpnessConfiguration;
        this.uniqueIntensityLevelsConfiguration = uniqueIntensityLevelsConfiguration;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    /**
     * Readiness is an AND chain evaluated left to right with short-circuiting. The lighting status
     * is checked first, and once any term is false the later measures are not read. For example,
     * with lighting IN_RANGE but contrast configured and TOO_LOW, the step is not ready even if
     * every other measure passes.
     */
    @Override
    public CaptureStep evaluate(ValidatedFace validatedFace) {
        // Optional attributes (null configuration) do not block the step
        boolean nextStepReady = lightConfiguration.getRequiredForNextStep().getStatus(validatedFace.getLightingScore()) == ComplianceRange.ComplianceStatus.IN_RANGE
                && (faceConfidenceConfiguration == null || faceConfidenceConfiguration.getRequiredForNextStep().getStatus(validatedFace.getFaceConfidence()) == ComplianceRange.ComplianceStatus.IN_RANGE)
                && (brightnessConfiguration == null || brightnessConfiguration.getRequiredForNextStep().getStatus(validatedFace.getBrightness()) == ComplianceRange.ComplianceStatus.IN_RANGE)
                && (contrastConfiguration == null || contrastConfiguration.getRequiredForNextStep().getStatus(validatedFace.getContrast()) == ComplianceRange.ComplianceStatus.IN_RANGE)
                && (shadowConfiguration == null || shadowConfiguration.getRequiredForNextStep().getStatus(validatedFace.getShadowScore()) == ComplianceRange.ComplianceStatus.IN_RANGE)
                && (sharpnessConfiguration == null || sharpnessConfiguration.getRequiredForNextStep().getStatus(validatedFace.getSharpness()) == ComplianceRange.ComplianceStatus.IN_RANGE)
                && (uniqueIntensityLevelsConfiguration == null || uniqueIntensityLevelsConfiguration.getRequiredForNextStep().getStatus(validatedFace.getUniqueIntensityLevels()) == ComplianceRange.ComplianceStatus.IN_RANGE);

        // The new step is built from the same seven configurations, so it passes the constructor
        // checks again and can itself be evaluated on the next face.
        LightStep lightStep = new LightStep(
                lightConfiguration,
                faceConfidenceConfiguration,
                brightnessConfiguration,
                contrastConfiguration,
                shadowConfiguration,
                sharpnessConfiguration,
                uniqueIntensityLevelsConfiguration

        );
        // Scales the lighting score by 100, and the int cast truncates toward zero: a score of
        // 0.734 gives 73.4 and then 73.
        lightStep.progress = (int) ((validatedFace.getLightingScore() * 100.0));
        // The color depends only on the lighting status. IN_RANGE gives the intermediate color and
        // anything else gives the invalid color, even when another measure blocks readiness.
        lightStep.progressColor = lightConfiguration.getRequiredForNextStep().getStatus(validatedFace.getLightingScore()) == ComplianceRange.ComplianceStatus.IN_RANGE ? R.color.dot_face_capture_progress_intermediate : R.color.dot_face_capture_progress_invalid;
        lightStep.nextStepReady = nextStepReady;
        // The requiredToFulfill ranges are not consulted, so fulfilled always equals readiness
        // under the next-step ranges.
        lightStep.fulfilled = nextStepReady;

        return lightStep;
    }

    @Override
    public Integer getProgressColor() {
        return progressColor;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.face_capture_instruction_background;
    }

    @Override
    public Integer getInstructionResId() {
        // Returns the lighting instruction for every instance and ignores the instructionResId
        // field, which this class never sets.
        return R.string.dot_face_capture_instruction_step_lighting;
    }

    @Override
    public int getTextColorResId() {
        return R.color.dot_face_capture_instruction_text;
    }
}
