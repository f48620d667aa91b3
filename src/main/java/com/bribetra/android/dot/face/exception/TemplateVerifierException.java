/*
 * Wraps an IFaceException from template verification and classifies its code into a small set of
 * causes. Callers can switch on getError instead of on engine codes, while the original exception
 * stays available as the cause.
 */
package com.bribetra.android.dot.face.exception;

import com.bribetra.iface.IFaceException;

public class TemplateVerifierException extends Exception {

    public enum Error {
        VERSION,
        INCOMPATIBLE,
        CORRUPTED,

        OTHER
    }

    private final Error error;

    public TemplateVerifierException(IFaceException faceException) {
        super("Template verification failed.", faceException);
        // The classification happens once at construction. A null faceException passes super but
        // then throws NullPointerException here on getCode.
        this.error = getErrorType(faceException);
    }

    public Error getError() {
        return error;
    }

    private static Error getErrorType(IFaceException faceException)
    {
        // Only the three verification codes get their own category. Every other engine code maps
        // to OTHER.
        switch (faceException.getCode())
        {
            case VERIFICATION_VERSION:
                return Error.VERSION;
            case VERIFICATION_INCOMPATIBLE:
                return Error.INCOMPATIBLE;
            case VERIFICATION_CORRUPTED:
                return Error.CORRUPTED;
            default:
                return Error.OTHER;
        }
    }

}
