/*
 * Finds a document in a BGRA image by wrapping its width, height and bytes in the connector's
 * RawImage, running the adapter's document detection at a fixed speed with a resize ratio derived
 * from the width, and returning the corner points normalized against the input size together with
 * the adapter's confidence. Instances are made only through the nested Builder, which wraps the
 * SamOcr singleton in a connector adapter unless another adapter is supplied.
 */
package com.bribetra.android.dot.document;

import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.android.dot.document.samocr.PointNormalizer;
import com.bribetra.android.dot.document.samocr.SamOcrAdapter;
import com.bribetra.android.dot.document.samocr.SamOcrConnectorAdapter;
import com.bribetra.android.dot.document.dto.BgraRawImage;
import com.bribetra.android.dot.document.dto.DetectionResult;
import com.bribetra.sam.ocr.connector.DetectDocumentSpeed;
import com.bribetra.sam.ocr.connector.SamOcr;
import com.bribetra.sam.ocr.connector.dto.DetectedDocument;
import com.bribetra.sam.ocr.connector.dto.RawImage;

import java.util.Objects;

public class DefaultDocumentDetector implements DocumentDetector {

    /**
     * Width the resize ratio aims at; it is a double so the division in calculateResizeRatio is
     * floating point rather than integer division.
     */
    private static final double DOWNSCALED_IMAGE_WIDTH = 305;

    private static final DetectDocumentSpeed DETECT_DOCUMENT_SPEED = DetectDocumentSpeed.STANDARD;

    private final SamOcrAdapter samOcrAdapter;

    private DefaultDocumentDetector(
            SamOcrAdapter samOcrAdapter) {
        this.samOcrAdapter = samOcrAdapter;
    }

    /**
     * Example: a 1220-pixel-wide image gives 305 / 1220 = 0.25. Because the division is in double,
     * a width of 0 yields positive infinity instead of throwing.
     */
    private double calculateResizeRatio(RawImage nv21RawImage) {
        return DOWNSCALED_IMAGE_WIDTH / nv21RawImage.getWidth();
    }

    private DetectionResult detect(RawImage rawImage) {
        double resizeRatio = calculateResizeRatio(rawImage);
        DetectedDocument detectedDocument = samOcrAdapter.detectDocument(
                rawImage,
                DETECT_DOCUMENT_SPEED,
                resizeRatio
        );

        // Corners are normalized against the full input width and height, not the downscaled size
        // used for detection.
        ImageSize imageSize = ImageSize.of(rawImage.getWidth(), rawImage.getHeight());
        return DetectionResult.of(
                PointNormalizer.normalize(detectedDocument.getCardCorners().getCornerPointList(), imageSize),
                detectedDocument.getCardCorners().getConfidence()
        );
    }

    @Override
    public DetectionResult detect(BgraRawImage bgraRawImage) {
        // Null is rejected with IllegalArgumentException before any size or bytes are read.
        if (bgraRawImage == null) {
            throw new IllegalArgumentException("'bgraRawImage' must not be null");
        }

        return detect(
                RawImage.of(
                        bgraRawImage.getSize().getWidth(),
                        bgraRawImage.getSize().getHeight(),
                        bgraRawImage.getBytes()
                )
        );
    }

    public static final class Builder {
        private SamOcrAdapter samOcrAdapter;

        public DefaultDocumentDetector build() {
            final SamOcrAdapter root;

            // With no adapter supplied, each build wraps the shared SamOcr.getInstance() result in
            // a new connector adapter.
            if (samOcrAdapter == null) {
                root = new SamOcrConnectorAdapter(SamOcr.getInstance());
            } else {
                root = samOcrAdapter;
            }

            return new DefaultDocumentDetector(root);
        }

        /**
         * Objects.requireNonNull throws NullPointerException on null, so the default adapter is
         * used only when this setter is never called.
         */
        public Builder samOcrAdapter(SamOcrAdapter samOcrAdapter) {
            Objects.requireNonNull(samOcrAdapter);
            this.samOcrAdapter = samOcrAdapter;
            return this;
        }
    }
}
