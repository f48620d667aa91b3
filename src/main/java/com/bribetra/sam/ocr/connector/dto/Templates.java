/*
 * Pairs a non-empty list of matching templates with one alignment template. Both are required, and
 * instances come only from the of factory.
 */
package com.bribetra.sam.ocr.connector.dto;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public final class Templates {
    private final List<Template> matchingTemplates;

    private final Template alignmentTemplate;

    private Templates(List<Template> matchingTemplates, Template alignmentTemplate) {
        // Null and empty lists get separate messages. The null test must run first, because
        // calling isEmpty on null would throw a NullPointerException.
        if (matchingTemplates == null) {
            throw new IllegalArgumentException("'matchingTemplates' must not be null");
        } else if (matchingTemplates.isEmpty()) {
            throw new IllegalArgumentException("'matchingTemplates' must not be empty");
        }

        // Here the alignment template is mandatory, whereas DocumentMetadata accepts a null one.
        if (alignmentTemplate == null) {
            throw new IllegalArgumentException("'alignmentTemplate' must not be null");
        }

        // Both values are stored as given, with no copy or wrapper.
        this.matchingTemplates = matchingTemplates;
        this.alignmentTemplate = alignmentTemplate;
    }

    public static Templates of(List<Template> matchingTemplates, Template alignmentTemplate) {
        return new Templates(matchingTemplates, alignmentTemplate);
    }

    public List<Template> getMatchingTemplates() {
        return matchingTemplates;
    }

    public Template getAlignmentTemplate() {
        return alignmentTemplate;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}
