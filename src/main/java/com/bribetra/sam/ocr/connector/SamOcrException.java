/*
 * An unchecked exception that turns a JNA wrapper exception into an ErrorCode. The constructor
 * calls super() with no arguments, so no message or cause is set.
 */
package com.bribetra.sam.ocr.connector;

import com.bribetra.sam.ocr.connector.jnawrapper.SamOcrJnaWrapperException;

public class SamOcrException extends RuntimeException {

  private final ErrorCode errorCode;

  public SamOcrException(SamOcrJnaWrapperException ex) {
    super();
    // If the wrapper's error is not handled by map, an IllegalStateException is thrown here, so
    // the SamOcrException itself is never created.
    this.errorCode = map(ex.getError());
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }

  /**
   * Maps eight Error constants one to one onto ErrorCode values. Any other constant reaches the
   * default branch.
   */
  private ErrorCode map(com.bribetra.sam.ocr.connector.jnawrapper.Error e) {
    switch (e) {
      case SAM_ERROR_MEMORY:
        return ErrorCode.MEMORY;
      case SAM_ERROR_FILE_IO:
        return ErrorCode.FILE_IO;
      case SAM_ERROR_BAD_PARAMETER:
        return ErrorCode.BAD_PARAMETER;
      case SAM_ERROR_INVALID_DATA:
        return ErrorCode.INVALID_DATA;
      case SAM_INTERNAL_ERROR:
        return ErrorCode.INTERNAL_ERROR;
      case SAM_ERROR_NOT_INITIALIZED:
        return ErrorCode.NOT_INITIALIZED;
      case SAM_ERROR_UNSUPPORTED_IMAGE_DIMENSIONS:
        return ErrorCode.UNSUPPORTED_IMAGE_DIMENSIONS;
      case SAM_ERROR_TEMPLATE_NOT_FINALIZED:
        return ErrorCode.TEMPLATE_NOT_FINALIZED;
      default:
        throw new IllegalStateException("Unknown error: " + e.name());
    }
  }

}
