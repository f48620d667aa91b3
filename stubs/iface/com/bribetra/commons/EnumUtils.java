// Stand-in for the native face engine's Java layer, which cannot be had here: enum helpers for the engine's
// enums, which carry the engine's native numbers and names.
package com.bribetra.commons;

public final class EnumUtils {

    private EnumUtils() {
    }

    public interface IntComparable {
        boolean equalsInt(int value);
    }

    public interface StringComparable {
        boolean equalsStr(String value);
    }

    public interface IHasNativeValue {
        int getNativeValue();
    }

    /**
     * The constant that equals the given number, or null when none does.
     */
    public static <E extends Enum<E> & IntComparable> E get(Class<E> enumClass, int value) {
        for (E constant : enumClass.getEnumConstants()) {
            if (constant.equalsInt(value)) {
                return constant;
            }
        }
        return null;
    }
}
