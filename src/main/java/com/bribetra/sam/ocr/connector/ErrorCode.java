package com.bribetra.sam.ocr.connector;

/**
 * Failure kinds a SamOcrException carries.
 */
public enum ErrorCode {
  MEMORY,
  FILE_IO,
  BAD_PARAMETER,
  INVALID_DATA,
  INTERNAL_ERROR,
  NOT_INITIALIZED,
  UNSUPPORTED_IMAGE_DIMENSIONS,
  TEMPLATE_NOT_FINALIZED,
}
