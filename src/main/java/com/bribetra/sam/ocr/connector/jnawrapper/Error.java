/*
 * Named constants for the non-zero status codes that SamOcrLibraryAdapter.check turns into
 * exceptions.
 */
package com.bribetra.sam.ocr.connector.jnawrapper;

import java.util.Arrays;

public enum Error {
    SAM_INTERNAL_ERROR(1),
    SAM_ERROR_MEMORY(2),
    SAM_ERROR_FILE_IO(3),
    SAM_ERROR_INVALID_DATA(4),
    SAM_ERROR_BAD_PARAMETER(5),
    SAM_ERROR_NOT_INITIALIZED(10),
    SAM_ERROR_UNSUPPORTED_IMAGE_DIMENSIONS(11),
    SAM_ERROR_TEMPLATE_NOT_FINALIZED(12),
    SAM_ERROR_MISSING_DATA(13),
    ;

    private final int code;

    Error(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan of the nine constants; their codes are distinct, so at most one matches, and a
     * code with no constant (0, 6 to 9, any negative) yields null rather than an exception.
     */
    public static Error valueOf(final int code) {
        return Arrays.stream(Error.values())
                .filter(item -> item.code == code)
                .findFirst()
                .orElse(null);
    }
}
