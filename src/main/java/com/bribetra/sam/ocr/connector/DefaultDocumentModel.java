/*
 * Holds a native model pointer, an image and a detected document, all fixed when the object is
 * created. Corner points and metadata stay null until their setters are called. None of the values
 * is checked for null.
 */
package com.bribetra.sam.ocr.connector;

import com.bribetra.sam.ocr.connector.dto.DetectedDocument;
import com.bribetra.sam.ocr.connector.dto.DocumentMetadata;
import com.bribetra.sam.ocr.connector.dto.DocumentModel;
import com.bribetra.sam.ocr.connector.dto.Point;
import com.bribetra.sam.ocr.connector.dto.RawImage;
import com.sun.jna.Pointer;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

final class DefaultDocumentModel implements DocumentModel {

  /**
   * A JNA pointer into native memory. This class only stores and returns it.
   */
  private final Pointer model;
  private final RawImage image;
  private final DetectedDocument detectedDocument;
  /**
   * Not final. It stays null until setCornerPoints is called.
   */
  private List<Point> cornerPoints;
  private DocumentMetadata metadata;

  private DefaultDocumentModel(Pointer model, RawImage image, DetectedDocument detectedDocument) {
    this.model = model;
    this.image = image;
    this.detectedDocument = detectedDocument;
  }

  /**
   * The only way to create an instance, because the constructor is private.
   */
  static DefaultDocumentModel of(Pointer model, RawImage rawImage, DetectedDocument detectedDocument) {
    return new DefaultDocumentModel(model, rawImage, detectedDocument);
  }

  @Override
  public Pointer getModel() {
    return model;
  }

  @Override
  public RawImage getImage() {
    return image;
  }

  @Override
  public DetectedDocument getDetectedDocument() {
    return detectedDocument;
  }

  @Override
  public DocumentMetadata getMetadata() {
    return metadata;
  }

  @Override
  public List<Point> getCornerPoints() {
    // Returns the stored list itself, so changes made through the result affect this model.
    return cornerPoints;
  }

  public void setMetadata(DocumentMetadata metadata) {
    this.metadata = metadata;
  }

  /**
   * Stores the caller's reference without copying it.
   */
  public void setCornerPoints(List<Point> cornerPoints) {
    this.cornerPoints = cornerPoints;
  }

  @Override
  public String toString() {
    // Built by reflection, so all five fields appear, including the pointer's own toString.
    return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
  }

}
