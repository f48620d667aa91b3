package com.bribetra.android.dot.face.facemodel;

import android.graphics.Bitmap;

import com.bribetra.android.dot.face.condition.ConditionEvaluator;
import com.bribetra.android.dot.face.condition.FailFastConditionEvaluator;
import com.bribetra.commons.android.RawImageUtils;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.ConditionsInfo;
import com.bribetra.iface.Face;
import com.bribetra.iface.IFaceException;
import com.bribetra.iface.Keypoint;
import com.bribetra.iface.TemplateInfo;
import com.bribetra.iface.enums.KeypointID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents detected face. Object has access to whole image and is able to create additional data.
 */
public class DetectedFace {

    /**
     * Only the attributes named here receive a ConditionsInfo. An ICAO attribute mapped in
     * FaceMappings but missing from this string finds no match and is returned as not available.
     * FACE_CONFIDENCE is evaluated here but has no public mapping, so its entry is never read.
     */
    private static final String IFACE_CONDITIONS_ICAO = "FACE_CONFIDENCE:[600;10000]&&YAW_ANGLE:[-4;10]&&PITCH_ANGLE:[-8;13]&&SHARPNESS:[0;10000]&&BRIGHTNESS:[-5000;5000]&&CONTRAST:[-5000;5000]&&UNIQUE_INTENSITY_LEVELS:[0;10000]&&SHADOW:[-200;10000]&&SPECULARITY:[-100;10000]&&MOUTH_STATUS:[0;10000]&&BACKGROUND_UNIFORMITY:[-4000;10000]&&ROLL_ANGLE:[-5;5]&&EYE_STATUS_R:[0;10000]&&EYE_STATUS_L:[0;10000]";
    private final ConditionEvaluator conditionsEvaluator = new FailFastConditionEvaluator();
    private final RawBGRImage fullImage;
    private final Face face;
    /**
     * This stays null until the first createTemplate call, and later calls reuse it.
     */
    private FaceTemplateData template;

    public DetectedFace(RawBGRImage fullImage, Face face) {
        this.fullImage = fullImage;
        this.face = face;
    }

    private IcaoAttribute createIcaoAttribute(ConditionsInfo conditionsInfo, com.bribetra.iface.enums.FaceAttributeId faceAttributeId) {
        // When no ConditionsInfo matches, the attribute is reported as not available rather than
        // as an attribute with a null range status.
        return (conditionsInfo == null) ? IcaoAttribute.createNotAvailableIcaoAttribute() : createIcaoAttributeIfConditionsInfoNotNull(conditionsInfo, faceAttributeId);
    }

    private IcaoAttribute createIcaoAttribute(ConditionsInfo[] conditionsInfo, com.bribetra.iface.enums.FaceAttributeId faceAttributeId) {
        ConditionsInfo conditionsInfoByFaceAttributeId = findConditionsInfoByFaceAttributeId(conditionsInfo, faceAttributeId);

        return createIcaoAttribute(conditionsInfoByFaceAttributeId, faceAttributeId);
    }

    /**
     * The score is read from the face directly, not from conditionsInfo. That read can throw
     * IFaceException, which createIcaoAttributeSafely catches.
     */
    private IcaoAttribute createIcaoAttributeIfConditionsInfoNotNull(ConditionsInfo conditionsInfo, com.bribetra.iface.enums.FaceAttributeId faceAttributeId) {
        return IcaoAttribute.of(
                resolveIcaoAttributeFulfilled(conditionsInfo),
                resolveIcaoAttributeRangeStatus(conditionsInfo),
                face.getAttribute(faceAttributeId),
                true /* available */);
    }

    /**
     * For IFaceException, IcaoAttribute is created as {@code not available} instance.
     *
     * @return IcaoAttribute
     */
    private IcaoAttribute createIcaoAttributeSafely(ConditionsInfo[] conditionsInfo, com.bribetra.iface.enums.FaceAttributeId faceAttributeId) {
        // Catching the exception here means one failing attribute does not abort the whole map. It
        // gets a not-available entry instead.
        try {
            return createIcaoAttribute(conditionsInfo, faceAttributeId);
        } catch (IFaceException exception) {
            return IcaoAttribute.createNotAvailableIcaoAttribute();
        }
    }

    private ConditionsInfo[] evaluateConditions() {
        try {
            // If evaluation fails, the empty array makes every requested ICAO attribute come out
            // as not available instead of throwing.
            return face.evaluateConditions(IFACE_CONDITIONS_ICAO);
        } catch (IFaceException e) {
            return new ConditionsInfo[0];
        }
    }

    /**
     * Used for {@link ConditionsInfo} extraction from given {@link ConditionsInfo} array by given face attribute id.
     *
     * @param conditionsInfo  {@link ConditionsInfo}
     * @param faceAttributeId face attribute id
     * @return {@link ConditionsInfo}, or {@code null} when none matches
     */
    private ConditionsInfo findConditionsInfoByFaceAttributeId(ConditionsInfo[] conditionsInfo, com.bribetra.iface.enums.FaceAttributeId faceAttributeId) {
        ConditionsInfo conditionInfo = null;

        // The first entry with a matching native id wins. An empty array yields null.
        for (ConditionsInfo infoFromArray : conditionsInfo) {
            if (infoFromArray.getAttributeId() == faceAttributeId.getNativeValue()) {
                conditionInfo = infoFromArray;
                break;
            }
        }

        return conditionInfo;
    }

    private boolean isIcaoAttributeIdRequested(IcaoAttributeId icaoAttributeId, List<IcaoAttributeId> requestedIcaoAttributeIds) {
        return icaoAttributeId != null && requestedIcaoAttributeIds.contains(icaoAttributeId);
    }

    private boolean resolveIcaoAttributeFulfilled(ConditionsInfo conditionsInfo) {
        // isEvaluated is what callers see as "dependencies fulfilled". A null ConditionsInfo gives
        // false.
        return conditionsInfo != null ? conditionsInfo.isEvaluated() : false;
    }

    private IcaoAttributeRangeStatus resolveIcaoAttributeRangeStatus(ConditionsInfo conditionsInfo) {
        // Callers only reach this with a non-null ConditionsInfo, so the null branch is never
        // taken from within this class.
        return conditionsInfo == null ? null : IcaoAttributeRangeStatus.of(conditionsInfo);
    }

    /**
     * Creates face cropped image.
     *
     * @return cropped Bitmap
     */
    public Bitmap createCroppedImage() {
        // Each call converts the crop again and returns a new Bitmap.
        return RawImageUtils.toBitmap(face.getCropImage());
    }

    /**
     * Creates face attribute according to param list.
     *
     * @param faceAttributeIds required face attributes
     * @return map where keys are demanded {@link FaceAttributeId} and values are setup {@link FaceAttribute}s.
     */
    public Map<FaceAttributeId, FaceAttribute> createFaceAttributes(List<FaceAttributeId> faceAttributeIds) {
        Map<FaceAttributeId, FaceAttribute> resultFaceAttributes = new HashMap<>();

        // The loop walks the mapping, not the request list. Requested ids without a mapping are
        // simply absent, and duplicate requests collapse into one key.
        for (com.bribetra.iface.enums.FaceAttributeId internalVersionOfId : FaceMappings.faceAttributeIds.keySet()) {

            FaceAttributeId id = FaceMappings.faceAttributeIds.get(internalVersionOfId);

            if (id != null && faceAttributeIds.contains(id)) {
                try {
                    // The first argument comes from evaluating the enum's own condition string,
                    // not IFACE_CONDITIONS_ICAO.
                    resultFaceAttributes.put(id, FaceAttribute.of(
                            conditionsEvaluator.evaluate(face, id.getConditionString()),
                            face.getAttribute(internalVersionOfId),
                            true
                    ));
                } catch (IFaceException exception) {
                    // A failure still produces an entry, so every requested id that has a mapping
                    // always has a key.
                    resultFaceAttributes.put(id, FaceAttribute.createNotAvailable());
                }
            }
        }

        return resultFaceAttributes;
    }

    /**
     * Creates face feature points.
     *
     * @return map where keys are demanded {@link FaceFeatureId} and values are setup {@link FaceFeaturePoint}s.
     */
    public Map<FaceFeatureId, FaceFeaturePoint> createFaceFeatures() {
        Map<FaceFeatureId, FaceFeaturePoint> faceFeatures = new HashMap<>();
        Map<KeypointID, FaceFeatureId> keypointIDsAsMap = FaceMappings.keypointFeatureIds;

        // Only the keypoints listed in the mapping are requested. Any returned keypoint without a
        // mapping is skipped.
        for (Keypoint keyPoint : face.getKeypoints(keypointIDsAsMap.keySet().toArray(new KeypointID[0]))) {
            FaceFeatureId featureId = keypointIDsAsMap.get(keyPoint.getKeypointID());

            if (featureId != null) {
                faceFeatures.put(featureId, new FaceFeaturePoint(keyPoint.getPos().getX(), keyPoint.getPos().getY()));
            }
        }
        return faceFeatures;
    }

    public Bitmap createFullImage() {
        // This is the whole frame, shared with all other faces from the same detection, not just
        // this face's region.
        return RawImageUtils.toBitmap(fullImage);
    }

    /**
     * Creates ICAO attributes for computed face.
     *
     * @param icaoAttributeIds required ICAO attributes to be computed
     * @return map where keys are demanded {@link IcaoAttributeId} and values are setup {@link IcaoAttribute}s.
     */
    public Map<IcaoAttributeId, IcaoAttribute> createIcaoAttributes(List<IcaoAttributeId> icaoAttributeIds) {
        // Conditions are evaluated once per call and shared by every attribute. A second call
        // evaluates them again.
        ConditionsInfo[] conditionsInfo = evaluateConditions();
        Map<IcaoAttributeId, IcaoAttribute> resultIcaoAttributes = new HashMap<>();

        for (com.bribetra.iface.enums.FaceAttributeId internalFaceAttributeId : FaceMappings.icaoAttributeIds.keySet()) {

            IcaoAttributeId id = FaceMappings.icaoAttributeIds.get(internalFaceAttributeId);

            // Ids that are not requested are skipped, even when conditions exist for them.
            if (isIcaoAttributeIdRequested(id, icaoAttributeIds)) {
                resultIcaoAttributes.put(id, createIcaoAttributeSafely(conditionsInfo, internalFaceAttributeId));
            }
        }
        return resultIcaoAttributes;
    }

    /**
     * Creates template and template version.
     *
     * @return {@link FaceTemplateData}s.
     */
    public FaceTemplateData createTemplate() {
        // The template is computed once. Later calls return the same FaceTemplateData and the same
        // byte array.
        if (template == null) {
            byte[] templateData = face.createTemplate();
            TemplateInfo templateInfo = face.getDefaultFaceHandler().getTemplateInfo(templateData);
            // The version string has the form "major.minor", e.g. major 1 and minor 12 give
            // "1.12".
            template = new FaceTemplateData(templateData, templateInfo.getVersion().major + "." + templateInfo.getVersion().minor);
        }
        return template;
    }

    /**
     * Return confidence for reported face.
     *
     * @return confidence
     */
    public float getConfidence() {
        return face.getBasicInfo().getScore();
    }

    /**
     * Return the distance between eyes.
     *
     * @return eye distance
     */
    public float getEyeDistance() {
        return face.getAttribute(com.bribetra.iface.enums.FaceAttributeId.EYE_DISTANCE);
    }
}
