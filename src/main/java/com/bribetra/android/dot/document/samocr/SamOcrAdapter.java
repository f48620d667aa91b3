/*
 * Interface over the connector calls for document detection, image parameters, format conversion,
 * resize and crop. The image classes here work against it, and SamOcrConnectorAdapter implements
 * it on a SamOcr instance, so another implementation can be passed in where a builder accepts one.
 */
package com.bribetra.android.dot.document.samocr;

import com.bribetra.sam.ocr.connector.DetectDocumentSpeed;
import com.bribetra.sam.ocr.connector.dto.DetectedDocument;
import com.bribetra.sam.ocr.connector.dto.Image;
import com.bribetra.sam.ocr.connector.dto.ImageParameters;
import com.bribetra.sam.ocr.connector.dto.RawImage;
import com.bribetra.sam.ocr.connector.dto.Rectangle;
import com.bribetra.sam.ocr.connector.image.ImageRotation;

public interface SamOcrAdapter {

    DetectedDocument detectDocument(RawImage rawImage, DetectDocumentSpeed detectDocumentSpeed, double resizeRatio);

    ImageParameters getImageParameters(RawImage rawImage);

    RawImage convertToRawImage(Image image, ImageRotation imageRotation, boolean mirrorImage);

    /**
     * DefaultImageParametersAnalyzer passes the ratio that brings the width to 600 pixels.
     */
    RawImage resize(RawImage rawImage, double resizeRatio);

    /**
     * DefaultBgraRawImageCropper always passes a cropRatio of 1.0.
     */
    RawImage crop(RawImage rawImage, Rectangle cropArea, double cropRatio);
}
