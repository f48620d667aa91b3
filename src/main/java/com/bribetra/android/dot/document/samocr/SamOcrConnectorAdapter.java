/*
 * Implements SamOcrAdapter by forwarding each call, with its arguments unchanged, to the SamOcr
 * instance given to the constructor, and returning that call's result. The builders in the image
 * package construct it with SamOcr.getInstance(); passing a different SamOcr here routes every
 * call to that instance instead.
 */
package com.bribetra.android.dot.document.samocr;

import com.bribetra.sam.ocr.connector.DetectDocumentSpeed;
import com.bribetra.sam.ocr.connector.SamOcr;
import com.bribetra.sam.ocr.connector.dto.DetectedDocument;
import com.bribetra.sam.ocr.connector.dto.Image;
import com.bribetra.sam.ocr.connector.dto.ImageParameters;
import com.bribetra.sam.ocr.connector.dto.RawImage;
import com.bribetra.sam.ocr.connector.dto.Rectangle;
import com.bribetra.sam.ocr.connector.image.ImageRotation;

public class SamOcrConnectorAdapter implements SamOcrAdapter {

    /**
     * Not checked for null; a null instance fails only at the first forwarded call, with
     * NullPointerException.
     */
    private final SamOcr samOcr;

    public SamOcrConnectorAdapter(SamOcr samOcr) {
        this.samOcr = samOcr;
    }

    @Override
    public DetectedDocument detectDocument(RawImage rawImage, DetectDocumentSpeed detectDocumentSpeed, double resizeRatio) {
        // Forwards the speed setting and resize ratio unchanged.
        return samOcr.detectDocument(rawImage, detectDocumentSpeed, resizeRatio);
    }

    @Override
    public ImageParameters getImageParameters(RawImage rawImage) {
        return samOcr.getImageParameters(rawImage);
    }

    @Override
    public RawImage convertToRawImage(Image image, ImageRotation imageRotation, boolean mirrorImage) {
        return samOcr.convertToRawImage(image, imageRotation, mirrorImage);
    }

    @Override
    public RawImage resize(RawImage rawImage, double resizeRatio) {
        return samOcr.resize(rawImage, resizeRatio);
    }

    @Override
    public RawImage crop(RawImage rawImage, Rectangle cropArea, double cropRatio) {
        return samOcr.crop(rawImage, cropArea, cropRatio);
    }
}
