/*
 * Maps each concrete capture step class to an enum constant. Each constant stores the step's fully
 * qualified class name, and lookup compares it with the runtime class of a given step.
 */
package com.bribetra.android.dot.face.facecapture.steps;

import android.text.TextUtils;

public enum CaptureStepId {
    PRESENCE(PresenceStep.class.getName()),
    PROXIMITY(ProximityStep.class.getName()),
    POSITION(PositionStep.class.getName()),
    BACKGROUND_UNIFORMITY(BackgroundUniformityStep.class.getName()),
    PITCH_ANGLE(PitchAngleStep.class.getName()),
    YAW_ANGLE(YawAngleStep.class.getName()),
    EYE_STATUS(EyeStatusStep.class.getName()),
    GLASS_STATUS(GlassStatusStep.class.getName()),
    MOUTH_STATUS(MouthStatusStep.class.getName()),
    LIGHT(LightStep.class.getName());

    private String captureStepName;

    CaptureStepId(String captureStepName) {
        this.captureStepName = captureStepName;
    }

    // Steps are matched by their class name
    public static CaptureStepId fromCaptureStep(CaptureStep captureStep) {
        // Exact class names are compared, so a subclass of a listed step, or any unlisted
        // CaptureStep, matches no constant and ends in IllegalArgumentException. A null step
        // throws NullPointerException from getClass.
        for (CaptureStepId captureStepId : CaptureStepId.values()) {
            if (TextUtils.equals(captureStepId.getCaptureStepName(), captureStep.getClass().getName())) {
                return captureStepId;
            }
        }
        throw new IllegalArgumentException("Invalid CaptureStep: " + captureStep);
    }

    private String getCaptureStepName() {
        return captureStepName;
    }
}
