/*
 * Bundles one detection result: the card corners with their confidence, the detection image info,
 * a document ratio and optional debug output. Instances come only from the static of factories,
 * which forward to private constructors. The nested DebugInfo holds a downscaled document image.
 * toString works by reflection, so it also prints the nested objects through their own toString.
 */
package com.bribetra.sam.ocr.connector.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Encapsulate detected document results.
 */
public final class DetectedDocument {
    private final double documentRatio;
    private final CardCorners cardCorners;
    private final DetectionImageInfo detectionImageInfo;
    private final DebugInfo debugInfo;

    /**
     * cardCorners and detectionImageInfo must be non-null or an IllegalArgumentException is
     * thrown. documentRatio is stored without any range check, and debugInfo may be null, so
     * callers of getDebugInfo must handle null.
     */
    private DetectedDocument(
            double documentRatio,
            CardCorners cardCorners,
            DetectionImageInfo detectionImageInfo,
            DebugInfo debugInfo) {
        if (cardCorners == null) {
            throw new IllegalArgumentException("'cardCorners' must not be null");
        }
        if (detectionImageInfo == null) {
            throw new IllegalArgumentException("'detectionImageInfo' must not be null");
        }

        this.documentRatio = documentRatio;
        this.cardCorners = cardCorners;
        this.detectionImageInfo = detectionImageInfo;
        this.debugInfo = debugInfo;
    }

    /**
     * @return Card corners info.
     */
    public CardCorners getCardCorners() {
        return cardCorners;
    }

    /**
     * Returns the ratio exactly as passed to of; it is not derived from the corners or the image
     * info.
     */
    public double getDocumentRatio(){
        return documentRatio;
    }

    public DetectionImageInfo getDetectionImageInfo() {
        return detectionImageInfo;
    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * Creates detected document details.
     *
     * @param documentRatio    Document ratio.
     * @param cardCorners      Card corners, not null.
     * @return DetectedDocument
     */
    public static DetectedDocument of(
            double documentRatio,
            CardCorners cardCorners,
            DetectionImageInfo detectionImageInfo,
            DebugInfo debugInfo) {
        return new DetectedDocument(documentRatio, cardCorners, detectionImageInfo, debugInfo);
    }

    /**
     * Information specific to the detection algorithm.
     */
    public static class DebugInfo{
        private final RawImage downscaledDocumentImage;

        /**
         * Nothing is checked here: the image may be null, so getDownscaledDocumentImage can return
         * null.
         */
        private DebugInfo(RawImage downscaledDocumentImage) {
            this.downscaledDocumentImage = downscaledDocumentImage;
        }

        public static DebugInfo of(RawImage downscaledDocumentImage) {
            return new DebugInfo(downscaledDocumentImage);
        }

        public RawImage getDownscaledDocumentImage(){
            return downscaledDocumentImage;
        }

        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
        }
    }
}
