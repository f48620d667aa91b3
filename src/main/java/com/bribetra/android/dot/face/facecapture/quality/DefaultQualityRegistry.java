/*
 * Holds the baseline quality-attribute configurations that the quality providers copy or override.
 * There are fifteen entries, one per QualityAttributeId used here. Each entry pairs an attribute
 * with two ComplianceRange bounds. In every entry the second range lies inside the first or equals
 * it. For example, LIGHT has 0.15–1 and 0.3–1, and GLASS_STATUS has −10000–3000 and −10000–0. Each
 * registry instance builds its own set, so providers that create their own registry do not share
 * these objects. Lookup is delegated to QualityAttributeConfiguration.getQualityAttributeById over
 * the set.
 */
package com.bribetra.android.dot.face.facecapture.quality;

import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DefaultQualityRegistry {

    /**
     * Ranges for BRIGHTNESS, CONTRAST, SHADOW, SHARPNESS and UNIQUE_INTENSITY_LEVELS use the same
     * bounds twice, while the others narrow from the first range to the second. Editing one bound
     * without the other can break the containment pattern described for this class.
     */
    private Set<QualityAttributeConfiguration> DEFAULT_QUALITY_CONFIGURATION = new HashSet<>(Arrays.asList(
            new QualityAttributeConfiguration(QualityAttributeId.LIGHT, ComplianceRange.of(0.15, 1), ComplianceRange.of(0.3, 1)),
            new QualityAttributeConfiguration(QualityAttributeId.FACE_CONFIDENCE, ComplianceRange.of(1500, 10000), ComplianceRange.of(2000, 10000)),
            new QualityAttributeConfiguration(QualityAttributeId.POSITION, ComplianceRange.of(0, 0.25), ComplianceRange.of(0, 0.1)),
            new QualityAttributeConfiguration(QualityAttributeId.PROXIMITY, ComplianceRange.of(-0.35, 0.35), ComplianceRange.of(-0.15, 0.15)),
            new QualityAttributeConfiguration(QualityAttributeId.YAW_ANGLE, ComplianceRange.of(-4, 4), ComplianceRange.of(-3, 3)),
            new QualityAttributeConfiguration(QualityAttributeId.PITCH_ANGLE, ComplianceRange.of(-6, 2), ComplianceRange.of(-4, 1)),
            new QualityAttributeConfiguration(QualityAttributeId.EYE_STATUS, ComplianceRange.of(-500, 10000), ComplianceRange.of(0, 10000)),
            new QualityAttributeConfiguration(QualityAttributeId.MOUTH_STATUS, ComplianceRange.of(-2000, 10000), ComplianceRange.of(-1000, 10000)),
            new QualityAttributeConfiguration(QualityAttributeId.BRIGHTNESS, ComplianceRange.of(-8728, 6970), ComplianceRange.of(-8728, 6970)),
            new QualityAttributeConfiguration(QualityAttributeId.CONTRAST, ComplianceRange.of(-5500, 6122), ComplianceRange.of(-5500, 6122)),
            new QualityAttributeConfiguration(QualityAttributeId.SHADOW, ComplianceRange.of(-9900, 10000), ComplianceRange.of(-9900, 10000)),
            new QualityAttributeConfiguration(QualityAttributeId.SHARPNESS, ComplianceRange.of(-4336, 10000), ComplianceRange.of(-4336, 10000)),
            new QualityAttributeConfiguration(QualityAttributeId.UNIQUE_INTENSITY_LEVELS, ComplianceRange.of(500, 10000), ComplianceRange.of(500, 10000)),
            new QualityAttributeConfiguration(QualityAttributeId.GLASS_STATUS, ComplianceRange.of(-10000, 3000), ComplianceRange.of(-10000, 0)),
            new QualityAttributeConfiguration(QualityAttributeId.BACKGROUND_UNIFORMITY, ComplianceRange.of(100, 10000), ComplianceRange.of(500, 10000))));

    public QualityAttributeConfiguration getQualityAttributeConfigurationForId(QualityAttributeId qualityAttributeId) {
        return QualityAttributeConfiguration.getQualityAttributeById(DEFAULT_QUALITY_CONFIGURATION, qualityAttributeId);
    }

}
