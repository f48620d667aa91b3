/*
 * Speed levels for document detection, each with an integer id from 0 to 2.
 */
package com.bribetra.sam.ocr.connector;

public enum DetectDocumentSpeed {
  STANDARD(0), FAST(1), FASTER(2);

  private final int id;

  DetectDocumentSpeed(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }
}
