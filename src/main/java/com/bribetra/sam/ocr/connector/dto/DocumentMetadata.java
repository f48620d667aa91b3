/*
 * Groups the data describing one document: a required id, a free-form properties string, Text and
 * Label entries, feature and sequencer model byte blobs, and an optional alignment template. The
 * private constructor validates its arguments before any field is set, and the static of factory
 * is the only way to build an instance.
 */
package com.bribetra.sam.ocr.connector.dto;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public final class DocumentMetadata {
    private final String id;
    private final String properties;
    private final List<Text> texts;
    private final List<Label> labels;
    private final List<FeatureModel> featureModels;
    private final List<SequencerModel> sequencerModels;
    private final Template alignmentTemplate;

    private DocumentMetadata(
            String id,
            String properties,
            List<Text> texts,
            List<Label> labels,
            List<FeatureModel> featureModels,
            List<SequencerModel> sequencerModels,
            Template alignmentTemplate) {
        // The null test runs before trim, so a null id gets the 'must not be null' message instead
        // of a NullPointerException. An id of "  " trims to an empty string and is rejected as
        // blank.
        if (id == null) {
            throw new IllegalArgumentException("'id' must not be null");
        }
        if("".equals(id.trim())){
            throw new IllegalArgumentException("'id' must not be blank");
        }
        // Each list may be empty but must not be null. properties and alignmentTemplate are not
        // checked and may be null.
        if (texts == null) {
            throw new IllegalArgumentException("'texts' must not be null");
        }
        if (labels == null) {
            throw new IllegalArgumentException("'labels' must not be null");
        }
        if (featureModels == null) {
            throw new IllegalArgumentException("'featureModels' must not be null");
        }
        if (sequencerModels == null) {
            throw new IllegalArgumentException("'sequencerModels' must not be null");
        }

        // The lists are stored as given, with no copy and no unmodifiable wrapper.
        this.id = id;
        this.properties = properties;
        this.texts = texts;
        this.labels = labels;
        this.featureModels = featureModels;
        this.sequencerModels = sequencerModels;
        this.alignmentTemplate = alignmentTemplate;
    }

    public String getId(){
        return id;
    }

    public String getProperties() {
        return properties;
    }

    public List<Text> getTexts() {
        return texts;
    }

    public List<Label> getLabels() {
        return labels;
    }

    /**
     * Text and Label carry integer indexes named after these model lists. Nothing here checks
     * those indexes against the list sizes.
     */
    public List<FeatureModel> getFeatureModels() {
        return featureModels;
    }

    public List<SequencerModel> getSequencerModels() {
        return sequencerModels;
    }

    public Template getAlignmentTemplate() {
        return alignmentTemplate;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
    
    public static DocumentMetadata of(
            String id,
            String properties,
            List<Text> texts,
            List<Label> labels,
            List<FeatureModel> featureModels,
            List<SequencerModel> sequencerModels,
            Template alignmentTemplate) {
        return new DocumentMetadata(
                id,
                properties,
                texts,
                labels,
                featureModels,
                sequencerModels,
                alignmentTemplate);
    }


}
