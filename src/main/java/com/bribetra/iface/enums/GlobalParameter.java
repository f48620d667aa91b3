/*
 * Maps global settings to dotted key strings. toString returns the key, and equalsStr compares a
 * given string with that key, ignoring case.
 */
package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum GlobalParameter implements EnumUtils.StringComparable {
    THREAD_NUM("global.thrd.num"),
    THREAD_MANAGEMENT_MODE("global.thrd.management_mode"),
    GPU_ENABLED("global.gpu.enabled"),
    GPU_DEVICE_ID("global.gpu.device_id"),
    MIN_VALID_IMAGE_SIZE("global.fd.min_valid_image_size"),
    /**
     * Uses the same key text as Parameter.GET_LIST_OF_ALL_PARAMS.
     */
    GET_LIST_OF_ALL_PARAMS("pa.get_list_of_all_params")
    ;

    private final String str;

    GlobalParameter(String str) {
        this.str = str;
    }

    @Override
    public String toString() {
        return str;
    }

    @Override
    public boolean equalsStr(String value) {
        return value.equalsIgnoreCase(str);
    }
}
