/*
 * Unchecked exception carrying the message and the Error constant for a failed native call; the
 * constant is null when the status code has no Error constant.
 */
package com.bribetra.sam.ocr.connector.jnawrapper;

public class SamOcrJnaWrapperException extends RuntimeException {

    private final Error error;

    public SamOcrJnaWrapperException(final String message, final Error error) {
        super(message);
        this.error = error;
    }

    public Error getError() {
        return this.error;
    }
}
