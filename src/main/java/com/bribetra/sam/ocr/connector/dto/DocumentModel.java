/*
 * Read-only accessors for an image, its corners, a JNA pointer, metadata and a detection result.
 */
package com.bribetra.sam.ocr.connector.dto;

import com.sun.jna.Pointer;

import java.util.List;

public interface DocumentModel {
    List<Point> getCornerPoints();
    RawImage getImage();
    Pointer getModel();
    DocumentMetadata getMetadata();
    DetectedDocument getDetectedDocument();
}
