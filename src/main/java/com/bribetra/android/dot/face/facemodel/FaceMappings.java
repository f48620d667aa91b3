/*
 * Holds three static lookup tables that translate identifiers from the iface library's enums into
 * this package's public enums, and DetectedFace reads all three. The key set of each table drives
 * the work: DetectedFace iterates the attribute and ICAO keys to decide what to compute, and
 * passes the keypoint keys to the native face when asking for keypoints. The tables are filled
 * once in the static initializer when the class first loads. Each is built in a LinkedHashMap, so
 * iteration follows the order of the put calls, and is then wrapped read-only.
 */
package com.bribetra.android.dot.face.facemodel;

import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.iface.enums.KeypointID;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class FaceMappings {
    /**
     * Thirteen entries, each keyed by an attribute that also appears in DetectedFace's ICAO
     * condition string, so a successful condition evaluation yields a matching ConditionsInfo for
     * every key. A requested IcaoAttributeId that is not among the values is simply absent from
     * the result map.
     */
    static final Map<com.bribetra.iface.enums.FaceAttributeId, IcaoAttributeId> icaoAttributeIds;
    /**
     * Two entries; for each one, DetectedFace evaluates the value's own condition string and reads
     * the score through the key.
     */
    static final Map<com.bribetra.iface.enums.FaceAttributeId, FaceAttributeId> faceAttributeIds;
    /**
     * Nineteen entries; any keypoint returned with an id outside the key set gets no FaceFeatureId
     * and is dropped from createFaceFeatures.
     */
    static final Map<KeypointID, FaceFeatureId> keypointFeatureIds;

    static {
        Map<ComplianceRange.ComplianceStatus, IcaoAttributeRangeStatus> complianceStatusIcaoAttributeRangeStatuses = new LinkedHashMap<>();
        complianceStatusIcaoAttributeRangeStatuses.put(ComplianceRange.ComplianceStatus.IN_RANGE, IcaoAttributeRangeStatus.IN_RANGE);
        complianceStatusIcaoAttributeRangeStatuses.put(ComplianceRange.ComplianceStatus.TOO_HIGH, IcaoAttributeRangeStatus.TOO_HIGH);
        complianceStatusIcaoAttributeRangeStatuses.put(ComplianceRange.ComplianceStatus.TOO_LOW, IcaoAttributeRangeStatus.TOO_LOW);
        Collections.unmodifiableMap(complianceStatusIcaoAttributeRangeStatuses);

        // Insertion order here becomes the order of the KeypointID array that createFaceFeatures
        // requests from the face.
        Map<KeypointID, FaceFeatureId> keypointIdFaceFeatureIdMap = new LinkedHashMap<>();
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_RIGHT_EYE_OUTER_CORNER, FaceFeatureId.RIGHT_EYE_OUTER_CORNER);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_RIGHT_EYE_CENTRE, FaceFeatureId.RIGHT_EYE_CENTRE);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_RIGHT_EYE_INNER_CORNER, FaceFeatureId.RIGHT_EYE_INNER_CORNER);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_LEFT_EYE_INNER_CORNER, FaceFeatureId.LEFT_EYE_INNER_CORNER);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_LEFT_EYE_CENTRE, FaceFeatureId.LEFT_EYE_CENTRE);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_LEFT_EYE_OUTER_CORNER, FaceFeatureId.LEFT_EYE_OUTER_CORNER);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_NOSE_TIP, FaceFeatureId.NOSE_TIP);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_MOUTH_RIGHT_CORNER, FaceFeatureId.MOUTH_RIGHT_CORNER);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_MOUTH_CENTER, FaceFeatureId.MOUTH_CENTER);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_MOUTH_LEFT_CORNER, FaceFeatureId.MOUTH_LEFT_CORNER);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_MOUTH_UPPER_EDGE, FaceFeatureId.MOUTH_UPPER_EDGE);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_MOUTH_LOWER_EDGE, FaceFeatureId.MOUTH_LOWER_EDGE);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_RIGHT_EYEBROW_OUTER_END, FaceFeatureId.RIGHT_EYEBROW_OUTER_END);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_RIGHT_EYEBROW_INNER_END, FaceFeatureId.RIGHT_EYEBROW_INNER_END);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_LEFT_EYEBROW_INNER_END, FaceFeatureId.LEFT_EYEBROW_INNER_END);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_LEFT_EYEBROW_OUTER_END, FaceFeatureId.LEFT_EYEBROW_OUTER_END);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_RIGHT_EDGE, FaceFeatureId.FACE_RIGHT_EDGE);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_CHIN_TIP, FaceFeatureId.FACE_CHIN_TIP);
        keypointIdFaceFeatureIdMap.put(KeypointID.FACE_LEFT_EDGE, FaceFeatureId.FACE_LEFT_EDGE);
        // Only the read-only view is published, so callers in the package cannot add or remove
        // mappings at runtime.
        keypointFeatureIds = Collections.unmodifiableMap(keypointIdFaceFeatureIdMap);

        // Both public FaceAttributeId constants are mapped, so createFaceAttributes can serve any
        // list built from that enum.
        Map<com.bribetra.iface.enums.FaceAttributeId, FaceAttributeId> faceAttributeIdFaceAttributeIdMap = new LinkedHashMap<>();
        faceAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.GLASS_STATUS, FaceAttributeId.GLASS_STATUS);
        faceAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.PASSIVE_LIVENESS, FaceAttributeId.PASSIVE_LIVENESS);
        faceAttributeIds = Collections.unmodifiableMap(faceAttributeIdFaceAttributeIdMap);

        // The public names mostly mirror the internal ones; the eye entries differ, for example
        // EYE_STATUS_R maps to EYE_STATUS_RIGHT.
        Map<com.bribetra.iface.enums.FaceAttributeId, IcaoAttributeId> icaoAttributeIdFaceAttributeIdMap = new LinkedHashMap<>();
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.SHARPNESS, IcaoAttributeId.SHARPNESS);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.BRIGHTNESS, IcaoAttributeId.BRIGHTNESS);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.CONTRAST, IcaoAttributeId.CONTRAST);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.UNIQUE_INTENSITY_LEVELS, IcaoAttributeId.UNIQUE_INTENSITY_LEVELS);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.SHADOW, IcaoAttributeId.SHADOW);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.SPECULARITY, IcaoAttributeId.SPECULARITY);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.EYE_STATUS_R, IcaoAttributeId.EYE_STATUS_RIGHT);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.EYE_STATUS_L, IcaoAttributeId.EYE_STATUS_LEFT);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.MOUTH_STATUS, IcaoAttributeId.MOUTH_STATUS);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.ROLL_ANGLE, IcaoAttributeId.ROLL_ANGLE);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.YAW_ANGLE, IcaoAttributeId.YAW_ANGLE);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.PITCH_ANGLE, IcaoAttributeId.PITCH_ANGLE);
        icaoAttributeIdFaceAttributeIdMap.put(com.bribetra.iface.enums.FaceAttributeId.BACKGROUND_UNIFORMITY, IcaoAttributeId.BACKGROUND_UNIFORMITY);
        // Adding an ICAO attribute needs both an entry here and its term in the ICAO condition
        // string; otherwise no ConditionsInfo is found for it and the attribute comes back as not
        // available.
        icaoAttributeIds = Collections.unmodifiableMap(icaoAttributeIdFaceAttributeIdMap);
    }
}
