/*
 * Supplies the quality-attribute configuration set for this capture mode. It reuses most entries
 * from the default registry and replaces LIGHT, BRIGHTNESS, CONTRAST, SHARPNESS and
 * UNIQUE_INTENSITY_LEVELS with its own ranges. LIGHT is tightened from 0.15–1/0.3–1 to
 * 0.3–1/0.4–1. BRIGHTNESS and CONTRAST become a symmetric −5000–5000. SHARPNESS and
 * UNIQUE_INTENSITY_LEVELS widen to 0–10000. SHADOW and GLASS_STATUS are left out, so the set holds
 * thirteen entries. Lookups by id and the full set both read the same per-instance HashSet.
 */
package com.bribetra.android.dot.face.facecapture.quality;

import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IcaoQualityProvider implements QualityProvider {

    /**
     * Must be declared before attributeConfigurations. Field initializers run in textual order,
     * and the set's registry lookups would otherwise see a null registry.
     */
    private DefaultQualityRegistry registry = new DefaultQualityRegistry();

    private Set<QualityAttributeConfiguration> attributeConfigurations = new HashSet<>(Arrays.asList(
            new QualityAttributeConfiguration(QualityAttributeId.LIGHT, ComplianceRange.of(0.3, 1), ComplianceRange.of(0.4, 1)),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.FACE_CONFIDENCE),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.POSITION),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.PROXIMITY),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.YAW_ANGLE),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.PITCH_ANGLE),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.EYE_STATUS),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.MOUTH_STATUS),
            new QualityAttributeConfiguration(QualityAttributeId.BRIGHTNESS, ComplianceRange.of(-5000, 5000), ComplianceRange.of(-5000, 5000)),
            new QualityAttributeConfiguration(QualityAttributeId.CONTRAST, ComplianceRange.of(-5000, 5000), ComplianceRange.of(-5000, 5000)),
            new QualityAttributeConfiguration(QualityAttributeId.SHARPNESS, ComplianceRange.of(0, 10000), ComplianceRange.of(0, 10000)),
            new QualityAttributeConfiguration(QualityAttributeId.UNIQUE_INTENSITY_LEVELS, ComplianceRange.of(0, 10000), ComplianceRange.of(0, 10000)),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.BACKGROUND_UNIFORMITY)));

    @Override
    public QualityAttributeConfiguration getQualityAttributeConfigurationForId(QualityAttributeId qualityAttributeId) {
        return QualityAttributeConfiguration.getQualityAttributeById(attributeConfigurations, qualityAttributeId);
    }

    @Override
    public Set<QualityAttributeConfiguration> getQualityAttributeConfigurationSet() {
        // Returns the provider's own mutable set, not a copy. Changes a caller makes are seen by
        // later getQualityAttributeConfigurationForId calls on this instance.
        return attributeConfigurations;
    }

}
