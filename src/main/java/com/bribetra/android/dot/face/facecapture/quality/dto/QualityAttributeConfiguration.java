/*
 * Holds, for one quality attribute id, two compliance ranges: one range a measured value must fall
 * in to let capture move on, and one it must fall in to count as fulfilled. Equality and hashing
 * use only the id, so a Set keeps at most one configuration per attribute, and the static lookup
 * finds that one by a linear scan.
 */
package com.bribetra.android.dot.face.facecapture.quality.dto;

import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;

import java.io.Serializable;
import java.util.Set;

public class QualityAttributeConfiguration implements Serializable {
    private final QualityAttributeId id;
    private final ComplianceRange requiredToFulfill;
    private final ComplianceRange requiredForNextStep;

    public QualityAttributeConfiguration(
            QualityAttributeId id,
            ComplianceRange requiredToFulfill,
            ComplianceRange requiredForNextStep
    )
    {
        this.id = id;
        this.requiredToFulfill = requiredToFulfill;
        this.requiredForNextStep = requiredForNextStep;
    }

    /**
     * Scans the whole set and compares enum ids by identity. It returns null when no entry has the
     * id, so callers must check the result before dereferencing it.
     */
    public static QualityAttributeConfiguration getQualityAttributeById(Set<QualityAttributeConfiguration> qualities, QualityAttributeId id) {
        for ( QualityAttributeConfiguration qualityAttribute : qualities ) {
            if ( qualityAttribute.getId() == id ) {
                return qualityAttribute;
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QualityAttributeConfiguration that = (QualityAttributeConfiguration) o;

        return id == that.id;
    }

    public QualityAttributeId getId() {
        return id;
    }

    public ComplianceRange getRequiredForNextStep() {
        return requiredForNextStep;
    }

    public ComplianceRange getRequiredToFulfill() {
        return requiredToFulfill;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also uses only the id. A null id would throw here.
        return id.ordinal();
    }
}
