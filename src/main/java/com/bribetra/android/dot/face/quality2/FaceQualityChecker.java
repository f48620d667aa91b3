/*
 * Turns a tracked face sample into a ValidatedFace of quality measurements. validate picks a
 * geometry path by the photo's preview scale type. Each path computes a center score and an
 * eye-distance offset score against a minimum eye distance of 19% of the shorter image side, reads
 * face confidence, and hands everything to buildQuality. buildQuality reads the per-face
 * attributes, reads the four optional ones only when their id is in the active configuration set,
 * and fills the builder. An IFaceException from a geometry path makes validate log it and return
 * null, while one inside buildQuality still yields a result with some values left at their
 * defaults.
 */
package com.bribetra.android.dot.face.quality2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.quality.DefaultAttributes;
import com.bribetra.android.dot.face.quality.QualityScorer;
import com.bribetra.android.dot.face.quality.Scorer;
import com.bribetra.android.dot.face.validation.model.DetectedFace2;
import com.bribetra.android.dot.face.validation.model.QualityScore;
import com.bribetra.iface.IFaceException;
import com.bribetra.iface.enums.FaceAttributeId;

import java.util.Set;

public class FaceQualityChecker {

    private static final String TAG = LogTag.createTag(FaceQualityChecker.class);
    /**
     * Shared by every call; it scores the whole face against the default attribute set to produce
     * qualityScore.
     */
    private static final Scorer attributeCalculator = new QualityScorer(DefaultAttributes.getDefaults());

    /**
     * Swaps width and height when the photo is rotated a quarter turn, so bounds 1080 wide by 1920
     * high with rotation 90 give an ImageSize of 1920 by 1080; any other rotation value, including
     * 180, keeps the original order.
     */
    private static ImageSize calculatePreviewSize(@NonNull Photo photo) {
        final int width, height;

        if (photo.getRotation() == 90 || photo.getRotation() == 270) {
            width = photo.getPreviewBounds().calculateHeight();
            height = photo.getPreviewBounds().calculateWidth();
        } else {
            width = photo.getPreviewBounds().calculateWidth();
            height = photo.getPreviewBounds().calculateHeight();
        }

        return ImageSize.of(width, height);
    }

    @Nullable
    public static ValidatedFace validate(@NonNull DetectedFace2 sample,
                                         @NonNull Set<QualityAttributeConfiguration> activeAttributes) {
        try {
            // Only IFaceException is caught below, so the IllegalArgumentException for an
            // unmatched scale type reaches the caller instead of becoming null.
            switch (sample.getPhoto().getCameraPreviewScaleType()) {
                case CENTER_CROP:
                    return validateCenterCrop(sample, activeAttributes);
                case CENTER_INSIDE:
                    return validateCenterInside(sample, activeAttributes);
            }
            throw new IllegalArgumentException("Unknown scale type");
        } catch (IFaceException e) {
            Logger.e(TAG, "Unable to validate face.", e);
        }

        // Reached only after an IFaceException, such as one from reading FACE_CONFIDENCE in a
        // validate path.
        return null;
    }

    /**
     * Geometry scores arrive precomputed from a validate path, and this method adds the engine
     * attributes. Primitive measurements default to 0 and optional ones to null, so a null
     * optional getter on ValidatedFace means the attribute was inactive or its read never
     * happened.
     */
    @NonNull
    private static ValidatedFace buildQuality(@NonNull DetectedFace2 sample,
                                            @NonNull Set<QualityAttributeConfiguration> activeAttributes,
                                            final double centerDistance,
                                            final double faceSizeRatio,
                                            final double eyeDistanceDiff,
                                            final double faceConfidence) {

        double eyeStatusL = 0, eyeStatusR = 0, mouthStatus = 0;
        double brightness = 0, contrast = 0, uniqueIntensityLevels = 0, shadowScore = 0;
        double sharpness = 0, lightingScore = 0, qualityScore = 0;
        Double yawAngle, pitchAngle, glassStatus, backgroundUniformity;
        yawAngle = pitchAngle = glassStatus = backgroundUniformity = null;

        // Attributes read before a failure keep their values, the rest stay at their defaults
        try {
            brightness = sample.getFace().getAttribute(FaceAttributeId.BRIGHTNESS);
            sharpness = sample.getFace().getAttribute(FaceAttributeId.SHARPNESS);
            shadowScore = sample.getFace().getAttribute(FaceAttributeId.SHADOW);
            // Computed straight after the shadow read, so it stays 0 when SHADOW or any earlier
            // read fails.
            lightingScore = QualityScore.combinedScore(faceConfidence, shadowScore);
            contrast = sample.getFace().getAttribute(FaceAttributeId.CONTRAST);
            uniqueIntensityLevels = sample.getFace().getAttribute(FaceAttributeId.UNIQUE_INTENSITY_LEVELS);

            if (QualityAttributeConfiguration.getQualityAttributeById(activeAttributes, QualityAttributeId.PITCH_ANGLE) != null) {
                // The cast produces a double that can be boxed into the Double; these four stay
                // null unless their id is active.
                pitchAngle = (double) sample.getFace().getAttribute(FaceAttributeId.PITCH_ANGLE);
            }
            if (QualityAttributeConfiguration.getQualityAttributeById(activeAttributes, QualityAttributeId.YAW_ANGLE) != null) {
                yawAngle = (double) sample.getFace().getAttribute(FaceAttributeId.YAW_ANGLE);
            }
            mouthStatus = sample.getFace().getAttribute(FaceAttributeId.MOUTH_STATUS);
            eyeStatusL = sample.getFace().getAttribute(FaceAttributeId.EYE_STATUS_L);
            eyeStatusR = sample.getFace().getAttribute(FaceAttributeId.EYE_STATUS_R);
            if (QualityAttributeConfiguration.getQualityAttributeById(activeAttributes, QualityAttributeId.GLASS_STATUS) != null) {
                glassStatus = (double) sample.getFace().getAttribute(FaceAttributeId.GLASS_STATUS);
            }
            if (QualityAttributeConfiguration.getQualityAttributeById(activeAttributes, QualityAttributeId.BACKGROUND_UNIFORMITY) != null) {
                backgroundUniformity = (double) sample.getFace().getAttribute(FaceAttributeId.BACKGROUND_UNIFORMITY);
            }
            // Read last, so any earlier attribute failure leaves qualityScore at 0.
            qualityScore = attributeCalculator.score(sample.getFace());
        } catch (IFaceException e) {
            Logger.w(TAG, "Unable to get face attribute.", e);
        }

        // Eye status is reduced to the lower of the two eyes; left 0.8 and right 0.3 give 0.3.
        return new ValidatedFace.FaceQualityBuilder()
                .setFaceSample(sample)
                .setCenterDistance(centerDistance)
                .setQualityScore(qualityScore)
                .setLightingScore(lightingScore)
                .setFaceConfidence(faceConfidence)
                .setFaceSizeRatio(faceSizeRatio)
                .setEyeDistanceRatio(eyeDistanceDiff)
                .setBrightness(brightness)
                .setContrast(contrast)
                .setUniqueIntensityLevels(uniqueIntensityLevels)
                .setShadowScore(shadowScore)
                .setSharpness(sharpness)
                .setPitchAngle(pitchAngle)
                .setYawAngle(yawAngle)
                .setEyeStatus(Math.min(eyeStatusL, eyeStatusR))
                .setMouthStatus(mouthStatus)
                .setGlassStatus(glassStatus)
                .setBackgroundUniformity(backgroundUniformity)
                .build();
    }

    @Nullable
    private static ValidatedFace validateCenterCrop(@NonNull DetectedFace2 face,
                                                    @NonNull Set<QualityAttributeConfiguration> activeAttributes) {
        // Center crop: the minimum eye distance comes from the rotated preview size, and the
        // measured eye distance is multiplied by the preview scale before the comparison.
        ImageSize previewSize = calculatePreviewSize(face.getPhoto());
        ImageSize transformedImageSize = face.getPhoto().calculateTransformedImageSize();

        // This is 19% of the shorter side, truncated; a 1080 by 1920 preview gives 205.2, so 205.
        final int minEyeDistance = (int) (Math.min(previewSize.getWidth(), previewSize.getHeight()) * 0.19F);
        double centerDistance = QualityScore.centerScore(face.getEyeCenter(), transformedImageSize);
        // Truncated to int after scaling; an eye distance of 150 at scale 1.5 becomes 225.
        int scaledEyeDistance = (int) (face.getEyeDistance() * face.getPhoto().getCameraPreviewScale());
        double eyeDistanceDiff = QualityScore.offsetScore(scaledEyeDistance, minEyeDistance);

        // FACE_CONFIDENCE is read outside buildQuality's try, so its IFaceException reaches
        // validate and produces null.
        return buildQuality(face, activeAttributes, centerDistance, eyeDistanceDiff,
                QualityScore.weightedScore(centerDistance, eyeDistanceDiff),
                (int) face.getFace().getAttribute(FaceAttributeId.FACE_CONFIDENCE));
    }

    @Nullable
    private static ValidatedFace validateCenterInside(@NonNull DetectedFace2 face,
                                                      @NonNull Set<QualityAttributeConfiguration> activeAttributes) {
        // Center inside: both the minimum and the measured eye distance use the transformed image
        // size, with no preview scaling.
        ImageSize transformedImageSize = face.getPhoto().calculateTransformedImageSize();
        final int minEyeDistance = (int) (Math.min(transformedImageSize.getWidth(),
                transformedImageSize.getHeight()) * 0.19F);
        double centerDistance = QualityScore.centerScore(face.getEyeCenter(), transformedImageSize);
        double eyeDistanceDiff = QualityScore.offsetScore(face.getEyeDistance(), minEyeDistance);

        return buildQuality(face, activeAttributes, centerDistance, eyeDistanceDiff,
                QualityScore.weightedScore(centerDistance, eyeDistanceDiff),
                (int) face.getFace().getAttribute(FaceAttributeId.FACE_CONFIDENCE));
    }
}
