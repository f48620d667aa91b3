/*
 * Supplies the quality-attribute configuration set for passive liveness capture: ten entries, four
 * light and geometry entries plus UNIQUE_INTENSITY_LEVELS taken from the default registry, and
 * five overridden ranges. Head pose is much looser than the default. Yaw goes from ±4/±3 to
 * ±20/±18, and pitch from −6–2/−4–1 to ±15/±13. EYE_STATUS, MOUTH_STATUS, SHADOW, GLASS_STATUS and
 * BACKGROUND_UNIFORMITY are not in the set at all. Both accessors read the same per-instance
 * HashSet.
 */
package com.bribetra.android.dot.face.facecapture.quality;

import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PassiveLivenessQualityProvider implements QualityProvider {

    /**
     * Declared ahead of attributeConfigurations because field initializers run in textual order
     * and the set needs a non-null registry.
     */
    private DefaultQualityRegistry registry = new DefaultQualityRegistry();

    private Set<QualityAttributeConfiguration> attributeConfigurations = new HashSet<>(Arrays.asList(
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.LIGHT),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.FACE_CONFIDENCE),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.POSITION),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.PROXIMITY),
            new QualityAttributeConfiguration(QualityAttributeId.YAW_ANGLE, ComplianceRange.of(-20, 20), ComplianceRange.of(-18, 18)),
            new QualityAttributeConfiguration(QualityAttributeId.PITCH_ANGLE, ComplianceRange.of(-15, 15), ComplianceRange.of(-13, 13)),
            new QualityAttributeConfiguration(QualityAttributeId.BRIGHTNESS, ComplianceRange.of(-7800, 5000), ComplianceRange.of(-7800, 5000)),
            new QualityAttributeConfiguration(QualityAttributeId.CONTRAST, ComplianceRange.of(-5000, 6000), ComplianceRange.of(-5000, 6000)),
            new QualityAttributeConfiguration(QualityAttributeId.SHARPNESS, ComplianceRange.of(-4000, 10000), ComplianceRange.of(-4000, 10000)),
            registry.getQualityAttributeConfigurationForId(QualityAttributeId.UNIQUE_INTENSITY_LEVELS)));

    @Override
    public QualityAttributeConfiguration getQualityAttributeConfigurationForId(QualityAttributeId qualityAttributeId) {
        return QualityAttributeConfiguration.getQualityAttributeById(attributeConfigurations, qualityAttributeId);
    }

    @Override
    public Set<QualityAttributeConfiguration> getQualityAttributeConfigurationSet() {
        // Returns the live set. Callers that modify it also change what later lookups on this
        // provider find.
        return attributeConfigurations;
    }


}
