package com.bribetra.sam.ocr.connector.image;

/**
 * Clockwise turn that brings an image upright.
 */
public enum ImageRotation {
  NO_ROTATION,
  CLOCKWISE_90,
  CLOCKWISE_180,
  CLOCKWISE_270,
}
