package com.bribetra.android.dot.face.facemodel;

import com.bribetra.iface.enums.ConditionString;

/**
 * Face attributes data type definition.
 */
public enum FaceAttributeId {
    /**
     * Defines if the face contains a subject wearing glasses.
     */
    GLASS_STATUS(ConditionString.IFACE_CONDITIONS_GLASS_STATUS.toString()),

    /**
     * Presence of a real human being in the presented scene.
     */
    PASSIVE_LIVENESS("BRIGHTNESS:[-7800;5000]&&CONTRAST:[-5000;6000]&&SHARPNESS:[-4000;10000]&&UNIQUE_INTENSITY_LEVELS:[500;10000]&&PITCH_ANGLE:[-15;15]&&YAW_ANGLE:[-20;20]");


    /**
     * DetectedFace.createFaceAttributes passes this string to its ConditionEvaluator.
     * PASSIVE_LIVENESS carries its own inline ranges.
     */
    private String conditionString;

    FaceAttributeId(String conditionString) {
        this.conditionString = conditionString;
    }

    public String getConditionString() {
        return conditionString;
    }
}
