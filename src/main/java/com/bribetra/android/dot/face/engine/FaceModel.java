/*
 * Lists every model file the face engine needs at runtime. Each constant ties together the raw
 * resource holding the model bytes, a second raw resource holding the model's SHA-1 digest, and
 * the file name the model gets once installed. The installer walks values() in declaration order.
 * It checks each installed file against its digest resource and copies the model resource only
 * when that check fails. Adding a model means adding a constant whose three arguments all belong
 * to that model.
 */
package com.bribetra.android.dot.face.engine;

import com.bribetra.android.dot.face.R;

/**
 * IFace models required in the application runtime.
 */
public enum FaceModel {
    /**
     * Argument order is model resource, digest resource, installed file name. Swapping the two
     * resource ids would make the installer compare digests against the wrong data.
     */
    FACE_ATTRIBUTE_EYE_STATUS(
            R.raw.face_attribute_eye_status,
            R.raw.face_attribute_eye_status_sha1,
            "face-attribute-eye-status.solver"),

    FACE_ATTRIBUTE_GLASS_STATUS(
            R.raw.face_attribute_glass_status,
            R.raw.face_attribute_glass_status_sha1,
            "face-attribute-glass-status.solver"),

    FACE_ATTRIBUTE_HEADPOSE(
            R.raw.face_attribute_headpose,
            R.raw.face_attribute_headpose_sha1,
            "face-attribute-headpose.solver"),

    FACE_ATTRIBUTE_MOUTH_STATUS(
            R.raw.face_attribute_mouth_status,
            R.raw.face_attribute_mouth_status_sha1,
            "face-attribute-mouth-status.solver"),

    FACE_ATTRIBUTE_PASSIVE_LIVENESS(
            R.raw.face_attribute_passive_liveness,
            R.raw.face_attribute_passive_liveness_sha1,
            "face-attribute-passive-liveness.solver"),

    FACE_DETECTOR_EYE_VALIDATION(
            R.raw.face_detector_eye_validation,
            R.raw.face_detector_eye_validation_sha1,
            "face-detector-eye-validation.solver"),

    FACE_DETECTOR_FACE_REGRESSOR(
            R.raw.face_detector_face_regressor,
            R.raw.face_detector_face_regressor_sha1,
            "face-detector-face-regressor.solver"),

    FACE_DETECTOR_LANDMARKS_FAST(
            R.raw.face_detector_landmarks_fast,
            R.raw.face_detector_landmarks_fast_sha1,
            "face-detector-landmarks-fast.solver"),

    FACE_LIVENESS(
            R.raw.face_liveness,
            R.raw.face_liveness_sha1,
            "face-liveness.solver"),

    FACE_VERIFICATION_FAST(
            R.raw.face_verification_fast,
            R.raw.face_verification_fast_sha1,
            "face-verification-fast.solver");

    /**
     * Identifier of the resource, containing model data.
     */
    private final int resourceId;

    /**
     * Identifier of the resource containing SHA-1 digest of the model data.
     * Byte-for-byte IDENTICAL representation of digest is expected.
     */
    private final int digestResourceId;

    /**
     * Name of the model file upon installation.
     */
    private final String filename;

    /**
     * The digestResource argument is stored as digestResourceId and read back by
     * getDigestResourceId.
     */
    FaceModel(int resourceId, int digestResource, String filename) {
        this.resourceId = resourceId;
        this.digestResourceId = digestResource;
        this.filename = filename;
    }

    public int getDigestResourceId() {
        return digestResourceId;
    }

    public String getFilename() {
        return filename;
    }

    public int getResourceId() {
        return resourceId;
    }

}
