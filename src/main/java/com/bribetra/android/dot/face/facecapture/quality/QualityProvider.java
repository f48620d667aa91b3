package com.bribetra.android.dot.face.facecapture.quality;

import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;

import java.util.Set;

/**
 * A preset of quality attribute configurations for face capture.
 */
public interface QualityProvider {

    /**
     * Returns the configuration for the id, or null when the preset has none.
     */
    QualityAttributeConfiguration getQualityAttributeConfigurationForId(QualityAttributeId qualityAttributeId);

    Set<QualityAttributeConfiguration> getQualityAttributeConfigurationSet();
}
