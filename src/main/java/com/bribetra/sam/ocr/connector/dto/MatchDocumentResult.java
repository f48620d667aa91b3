/*
 * Carries the outcome of matching a document against a gallery of templates: the chosen template
 * index, four corner points, alignment confidence and aspect ratio, a matching score and optional
 * debug data. The private constructor runs every range and size check before assigning any field,
 * so an invalid combination never yields an instance. Only the static of factories construct the
 * outer class and its nested DebugInfo.
 */
package com.bribetra.sam.ocr.connector.dto;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Document matching result.
 */
public final class MatchDocumentResult {
    private final int galleryTemplateIndex;
    private final List<Point> cornerPoints;
    private final double alignmentConfidence;
    private final double alignmentAspectRatio;
    private final double matchingScore;
    private final DebugInfo debugInfo;

    private MatchDocumentResult(
            int galleryTemplateIndex,
            List<Point> cornerPoints,
            double alignmentConfidence,
            double alignmentAspectRatio,
            double matchingScore,
            DebugInfo debugInfo) {
        // Index 0 is allowed and negative values throw. There is no upper bound, so the index is
        // not checked against any gallery size.
        if (galleryTemplateIndex < 0) {
            throw new IllegalArgumentException("'galleryTemplateIndex' must not be less than 0");
        }
        if (cornerPoints == null) {
            throw new IllegalArgumentException("'cornerPoints' must not be null");
        }
        // Exactly four points are required, so a list of 3 or 5 throws. The null check must come
        // first, or size() would throw a NullPointerException.
        if (cornerPoints.size() != 4) {
            throw new IllegalArgumentException("'cornerPoints' must contain 4 points");
        }
        // Double.compare orders -0.0 below 0.0 and NaN above every value, so both -0.0 and NaN
        // fail this check, while 0.0 and 1.0 pass.
        if(Double.compare(alignmentConfidence, 0d) < 0 || Double.compare(alignmentConfidence, 1d) > 0) {
            throw new IllegalArgumentException("'alignmentConfidence' must be in the range 0.0..1.0");
        }
        // Same bounds as alignmentConfidence. alignmentAspectRatio gets no check at all and may be
        // any double.
        if(Double.compare(matchingScore, 0d) < 0 || Double.compare(matchingScore, 1d) > 0) {
            throw new IllegalArgumentException("'matchingScore' must be in the range 0.0..1.0");
        }

        this.galleryTemplateIndex = galleryTemplateIndex;
        // The unmodifiable wrapper makes writes through getCornerPoints throw
        // UnsupportedOperationException. It is only a view, though, so later changes to the
        // caller's own list still show.
        this.cornerPoints = Collections.unmodifiableList(cornerPoints);
        this.alignmentConfidence = alignmentConfidence;
        this.alignmentAspectRatio = alignmentAspectRatio;
        this.matchingScore = matchingScore;
        this.debugInfo = debugInfo;
    }

    /**
     * Returns index of the template in gallery.
     * @return index of the template in gallery.
     */
    public int getGalleryTemplateIndex() {
        return galleryTemplateIndex;
    }

    /**
     * Returns list of the corners.
     * @return List of the points, not null.
     */
    public List<Point> getCornerPoints() {
        return cornerPoints;
    }

    public double getAlignmentConfidence() {
        return alignmentConfidence;
    }

    public double getAlignmentAspectRatio() {
        return alignmentAspectRatio;
    }

    /**
     * Returns match score.
     * @return Match score in range 0.0..1.0.
     */
    public double getMatchingScore() {
        return matchingScore;
    }

    /**
     * May be null, because the constructor does not check it.
     */
    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * Creates match document result.
     * @param galleryTemplateIndex Index of the template in gallery.
     * @param cornerPoints List of the corners, not null.
     * @param matchingScore Score in range 0.0..1.0.
     * @return MatchDocumentResult.
     */
    public static MatchDocumentResult of(
            int galleryTemplateIndex,
            List<Point> cornerPoints,
            double alignmentConfidence,
            double alignmentAspectRatio,
            double matchingScore,
            DebugInfo debugInfo) {
        return new MatchDocumentResult(
            galleryTemplateIndex,
            cornerPoints,
            alignmentConfidence,
            alignmentAspectRatio,
            matchingScore,
            debugInfo);
    }

    public static class DebugInfo {
        private final RawImage imageNormalizedForMatch;
        private final RawImage imageNormalizedForAlignment;
        private final List<Point> alignmentPoints;

        /**
         * Nothing is validated here, and any field may be null. alignmentPoints is stored as
         * given, without the unmodifiable wrapper applied to cornerPoints.
         */
        private DebugInfo(
                RawImage imageNormalizedForMatch,
                RawImage imageNormalizedForAlignment,
                List<Point> alignmentPoints) {
            this.imageNormalizedForMatch = imageNormalizedForMatch;
            this.imageNormalizedForAlignment = imageNormalizedForAlignment;
            this.alignmentPoints = alignmentPoints;
        }

        public static DebugInfo of(
                RawImage imageNormalizedForMatch,
                RawImage imageNormalizedForAlignment,
                List<Point> alignmentPoints) {
            return new DebugInfo(
                    imageNormalizedForMatch,
                    imageNormalizedForAlignment,
                    alignmentPoints);
        }

        public RawImage getImageNormalizedForMatch() {
            return imageNormalizedForMatch;
        }

        public RawImage getImageNormalizedForAlignment() {
            return imageNormalizedForAlignment;
        }

        public List<Point> getAlignmentPoints() {
            return alignmentPoints;
        }

        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
        }
    }
}
