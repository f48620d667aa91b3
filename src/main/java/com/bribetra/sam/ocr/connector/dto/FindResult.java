package com.bribetra.sam.ocr.connector.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Result from the Find operation.
 */
public final class FindResult {
    private final int galleryTemplateIndex;
    private final double score;

    private FindResult(
            int galleryTemplateIndex,
            double score) {
        // Only the lower bound is checked; whether the index exists in the gallery is not checked
        // here.
        if (galleryTemplateIndex < 0) {
            throw new IllegalArgumentException("'galleryTemplateIndex' must not be less than 0");
        }

        // Double.compare also rejects NaN and -0.0, while the bounds 0.0 and 1.0 themselves are
        // accepted.
        if(Double.compare(score, 0d) < 0 || Double.compare(score, 1d) > 0) {
            throw new IllegalArgumentException("'score' must be in the range 0.0..1.0");
        }

        this.galleryTemplateIndex = galleryTemplateIndex;
        this.score = score;
    }

    /**
     * Creates find result.
     *
     * @param galleryTemplateIndex Index of the template in gallery.
     * @param score                Score from the matching.
     * @return FindResult
     */
    public static FindResult of(
            int galleryTemplateIndex,
            double score) {
        return new FindResult(
                galleryTemplateIndex,
                score);
    }

    /**
     * Returns index of the template in gallery.
     * @return Index of the template in gallery.
     */
    public int getGalleryTemplateIndex() {
        return galleryTemplateIndex;
    }

    /**
     * Returns score from the matching.
     * @return Score in the range 0.0..1.0.
     */
    public double getScore(){
        return score;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
