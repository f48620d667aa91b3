/*
 * Enumerates face attributes with integer codes 0 to 36, assigned in declaration order, so each
 * code equals the constant's ordinal. getNativeValue returns the code. equalsInt matches on the
 * code, and equalsStr matches on the constant name, ignoring case.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum FaceAttributeId implements EnumUtils.IHasNativeValue, EnumUtils.IntComparable, EnumUtils.StringComparable  {
    SHARPNESS(0),
    BRIGHTNESS(1),
    CONTRAST(2),
    UNIQUE_INTENSITY_LEVELS(3),
    SHADOW(4),
    NOSE_SHADOW(5),
    SPECULARITY(6),
    EYE_GAZE(7),
    EYE_STATUS_R(8),
    EYE_STATUS_L(9),
    GLASS_STATUS(10),
    HEAVY_FRAME(11),
    MOUTH_STATUS(12),
    BACKGROUND_UNIFORMITY(13),
    AGE(14),
    RED_EYE_R(15),
    RED_EYE_L(16),
    ROLL(17),
    YAW(18),
    PITCH(19),
    GENDER(20),
    SEGMENTATION_MASK(21),
    CROP(22),
    TEMPLATE(23),
    EYE_DISTANCE(24),
    FACE_CONFIDENCE(25),
    FACE_VERIFICATION_CONFIDENCE(26),
    FACE_RELATIVE_AREA(27),
    FACE_RELATIVE_AREA_IN_IMAGE(28),
    ROLL_ANGLE(29),
    PITCH_ANGLE(30),
    YAW_ANGLE(31),
    FACE_SIZE(32),
    PASSIVE_LIVENESS(33),
    MASK(34),
    PASSIVE_LIVENESS_DISTANT(35),
    /**
     * Its code, 36, equals the number of constants declared before it.
     */
    LAST_ITEM(36);

    private final int cval;

    private FaceAttributeId(final int newValue) {
        cval = newValue;
    }

    @Override
    public int getNativeValue() {
        return cval;
    }

    @Override
    public boolean equalsInt(int value) {
        return (value == cval);
    }

    @Override
    public boolean equalsStr(String value) {
        // Compares with name(), not with stored text, so "yaw" matches YAW. A null argument throws
        // NullPointerException.
        return value.equalsIgnoreCase(name());
    }
}
