/*
 * Builds one fixed preset of six face quality configurations from a DefaultQualityRegistry when
 * the provider is constructed, and answers both the per-id lookup and the whole-set query from
 * that one set.
 */
package com.bribetra.android.dot.face.facecapture.quality;

import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Preset for a photo used in face verification: the attributes every capture requires (light,
 * face confidence, position, proximity) plus the head angles, all with the default ranges.
 */
public class VerificationQualityProvider implements QualityProvider {

    /**
     * Must stay declared above attributeConfigurations, whose initializer reads it; Java runs
     * field initializers in order, so moving this below would leave it null there.
     */
    private DefaultQualityRegistry registry = new DefaultQualityRegistry();

    private Set<QualityAttributeConfiguration> attributeConfigurations = new HashSet<>(Arrays.asList(
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.LIGHT),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.FACE_CONFIDENCE),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.POSITION),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.PROXIMITY),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.YAW_ANGLE),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.PITCH_ANGLE)));

    @Override
    public QualityAttributeConfiguration getQualityAttributeConfigurationForId(QualityAttributeId qualityAttributeId) {
        // The search runs over this preset's set, not the registry, so an id left out here, such
        // as EYE_STATUS, is not taken from the registry.
        return QualityAttributeConfiguration.getQualityAttributeById(attributeConfigurations, qualityAttributeId);
    }

    @Override
    public Set<QualityAttributeConfiguration> getQualityAttributeConfigurationSet() {
        return attributeConfigurations;
    }
}
