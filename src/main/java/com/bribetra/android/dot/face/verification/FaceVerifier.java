package com.bribetra.android.dot.face.verification;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.imaging.FaceSizeCalculator;
import com.bribetra.android.dot.face.dto.IntPair;
import com.bribetra.android.dot.face.engine.FaceHandlerFactory;
import com.bribetra.android.dot.face.facemodel.FaceImage;
import com.bribetra.commons.android.RawImageUtils;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.Face;
import com.bribetra.iface.IFaceException;

import java.io.Closeable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Verifies a {@link FaceImage} or a template against a reference {@link FaceImage} or template. Verify methods run
 * asynchronously and provide the result via {@link FaceVerifier.Listener}.
 */
@Deprecated
public class FaceVerifier implements Closeable {

    /**
     * The TAG for logging.
     */
    private static final String TAG = LogTag.createTag(FaceVerifier.class);

    /**
     * Listener for receiving stages of face verification.
     */
    public interface Listener {
        /**
         * Called when there was no face found on the probe image.
         *
         * @param id arbitrary identifier; accepts value from {@code FaceVerifier.verify(..., long id, ...)}.
         */
        void onFaceNotFoundOnProbeImage(long id);

        /**
         * Called when any face was not detected on the reference image.
         *
         * @param id arbitrary identifier; accepts value from {@code FaceVerifier.verify(..., long id, ...)}.
         */
        void onFaceNotFoundOnReferenceImage(long id);

        /**
         * Called when the observed face was not verified against a face verification template.
         *
         * @param id    arbitrary identifier; accepts value from {@code FaceVerifier.verify(..., long id, ...)}.
         * @param score similarity score as reported by the face recognition engine.
         */
        void onFaceNotVerified(long id, float score);

        /**
         * Called when the observed face was verified against a face verification template.
         *
         * @param id    arbitrary identifier; accepts value from {@code FaceVerifier.verify(..., long id, ...)}.
         * @param score similarity score between a reference template and the probe image
         */
        void onFaceVerified(long id, float score);

        /**
         * Called when the probe template and the reference template are not compatible for verification.
         *
         * @param id arbitrary identifier; accepts value from {@code FaceVerifier.verify(..., long id, ...)}.
         */
        void onFaceTemplateIncompatible(long id);

        /**
         * Called when multiple faces were detected on the probe image.
         *
         * @param id        arbitrary identifier; accepts value from {@code FaceVerifier.verify(..., long id, ...)}.
         * @param facesSize count of all faces.
         */
        void onMultipleFacesDetectedOnProbeImage(long id, int facesSize);

        /**
         * Called when multiple faces were detected on the reference image.
         *
         * @param id        arbitrary identifier; accepts value from {@code FaceVerifier.verify(..., long id, ...)}.
         * @param facesSize count of all faces.
         */
        void onMultipleFacesDetectedOnReferenceImage(long id, int facesSize);
    }

    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final AtomicBoolean running = new AtomicBoolean();
    private final AtomicBoolean closed = new AtomicBoolean();

    /**
     * Looks for faces on the image, limiting their size to a range derived from the bitmap width
     * and the image's min/max face size ratios. Called on the executor thread.
     */
    private Face[] detectFaces(FaceImage faceImage) {
        RawBGRImage rawProbeBGRImage = RawImageUtils.toRawBGRImage(faceImage.getBitmap());

        IntPair minAndMaxFaceSizes = FaceSizeCalculator.computeSizeRangeForSize(
                FaceHandlerFactory.getInstance(),
                rawProbeBGRImage.width,
                faceImage.getMinFaceSizeRatio(),
                faceImage.getMaxFaceSizeRatio()
        );

        // This is the most faces the engine is asked to return, so a count reported to the
        // multiple-faces callbacks comes from at most this many detections.
        final int maxDetectedface = 10;
        return FaceHandlerFactory.getInstance().detect(
                rawProbeBGRImage,
                minAndMaxFaceSizes.getFirst(),
                minAndMaxFaceSizes.getSecond(),
                maxDetectedface
        );
    }

    /**
     * Builds the reference template from the detected face, then continues with the probe face and
     * that template.
     */
    private void verifyInternal(final Face probeFace,
                                final Face referenceFace,
                                final float firThreshold,
                                final long id,
                                final Listener listener) {
        final byte[] referenceTemplate = referenceFace.createTemplate();
        verifyInternal(probeFace, referenceTemplate, firThreshold, id, listener);
    }

    /**
     * Builds the probe template from the detected face, then matches it against the given
     * reference template.
     */
    private void verifyInternal(final Face probeFace,
                                final byte[] referenceTemplate,
                                final float firThreshold,
                                final long id,
                                final Listener listener) {
        final byte[] probeTemplate = probeFace.createTemplate();
        verifyInternal(probeTemplate, referenceTemplate, firThreshold, id, listener);
    }

    /**
     * Does the matching for all verify paths and always ends in exactly one listener callback,
     * unless a template is null and an IllegalArgumentException is thrown instead.
     */
    private void verifyInternal(final byte[] probeTemplate,
                                final byte[] referenceTemplate,
                                final float firThreshold,
                                final long id,
                                final Listener listener) {
        Logger.i(TAG, "Verify, referenceTemplateId: " + id + ", threshold: " + firThreshold);
        if (probeTemplate == null) {
            throw new IllegalArgumentException("probeTemplate cannot be null.");
        }
        if (referenceTemplate == null) {
            throw new IllegalArgumentException("referenceTemplate cannot be null.");
        }
        try {
            final float probeTemplateSimilarity = FaceHandlerFactory.getInstance().matchTemplates(probeTemplate, referenceTemplate);
            Logger.i(TAG, "Match template score: " + probeTemplateSimilarity);

            // The score must strictly exceed the threshold. With threshold 0.5, a score of 0.5 is
            // reported through onFaceNotVerified.
            if (probeTemplateSimilarity > firThreshold) {
                listener.onFaceVerified(id, probeTemplateSimilarity);
            } else {
                listener.onFaceNotVerified(id, probeTemplateSimilarity);
            }
        } catch (IFaceException e) {
            Logger.w(TAG, "Face templates are not compatible.", e);
            listener.onFaceTemplateIncompatible(id);
        }
    }

    /**
     * Terminates the FaceVerifier and shutdowns internal executor service.
     * Calling any of the verify methods after close() has been called will result in exception.
     */
    @Override
    public void close() {
        // Marking the verifier closed first makes new verify calls fail right away. Tasks already
        // queued still run to completion.
        Logger.i(TAG, "Closing.");
        closed.set(true);
        executorService.shutdown();
        try {
            // Blocks the caller for up to 10 seconds while queued verifications finish. Any still
            // running after that keep going in the background.
            executorService.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.e(TAG, "Unable to terminate executor.", e);
        }
    }

    /**
     * Verifies the probe {@link FaceImage} against the reference {@link FaceImage}.
     * Runs asynchronously and reports the result via {@link FaceVerifier.Listener}.
     * The probeFaceImage gets verified if and only if exactly one face is detected on each image.
     *
     * @param probeFaceImage      {@link FaceImage} containing unverified face.
     * @param referenceFaceImage  {@link FaceImage} containing face to verify candidate against.
     * @param firThreshold        the probe image is considered as verified, if the similarity score between probe image and the reference image exceeds this threshold.
     * @param id                  arbitrary identifier.
     * @param listener            Listener receiving events during verification stages.
     * @throws IllegalStateException when the FaceVerifier has been already closed.
     */
    public void verify(final FaceImage probeFaceImage,
                       final FaceImage referenceFaceImage,
                       final float firThreshold,
                       final long id,
                       final Listener listener) {

        // Only this check happens on the caller's thread. Detection, matching and every listener
        // callback run later on the single executor thread, in submission order.
        if (closed.get()) {
            throw new IllegalStateException("FaceVerifier has been already closed.");
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {

                // The probe is checked first. The reference image is only searched once exactly
                // one probe face is found, so a bad probe never costs a second detection.
                final Face[] probeFaces = detectFaces(probeFaceImage);

                if (probeFaces == null || probeFaces.length == 0) {
                    listener.onFaceNotFoundOnProbeImage(id);
                } else if (probeFaces.length > 1) {
                    listener.onMultipleFacesDetectedOnProbeImage(id, probeFaces.length);
                } else {
                    final Face[] referenceFaces = detectFaces(referenceFaceImage);

                    if (referenceFaces == null || referenceFaces.length == 0) {
                        listener.onFaceNotFoundOnReferenceImage(id);
                    } else if (referenceFaces.length > 1) {
                        //we allow only one face on template images
                        listener.onMultipleFacesDetectedOnReferenceImage(id, referenceFaces.length);
                    } else {
                        verifyInternal(probeFaces[0], referenceFaces[0], firThreshold, id, listener);
                    }
                }
            }
        });
    }

    /**
     * Verifies the probe {@link FaceImage} against the {@code referenceTemplate}.
     * Runs asynchronously and reports the result via {@link FaceVerifier.Listener}.
     * The probeFaceImage gets verified if and only if exactly one face is detected on it.
     *
     * @param probeFaceImage    {@link FaceImage} containing unverified face.
     * @param referenceTemplate template containing face to verify candidate against.
     * @param firThreshold      the probe image is considered as verified, if the similarity score between probe image and the reference template exceeds this threshold.
     * @param id                arbitrary identifier.
     * @param listener          Listener receiving events during verification stages.
     * @throws IllegalStateException when the FaceVerifier has been already closed.
     */
    public void verify(final FaceImage probeFaceImage,
                       final byte[] referenceTemplate,
                       final float firThreshold,
                       final long id,
                       final Listener listener) {

        if (closed.get()) {
            throw new IllegalStateException("FaceVerifier has been already closed.");
        }

        // The reference template is not checked until the task runs. A null template therefore
        // fails on the executor thread, not in this call.
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                final Face[] probeFaces = detectFaces(probeFaceImage);

                if (probeFaces == null || probeFaces.length == 0) {
                    listener.onFaceNotFoundOnProbeImage(id);
                } else if (probeFaces.length > 1) {
                    listener.onMultipleFacesDetectedOnProbeImage(id, probeFaces.length);
                } else {
                    verifyInternal(probeFaces[0], referenceTemplate, firThreshold, id, listener);
                }
            }
        });
    }

    /**
     * Verifies the probe compressed template against the reference compressed template.
     * Runs asynchronously and reports the result via Listener.
     *
     * @param probeTemplate     compressed template containing probe face.
     * @param referenceTemplate compressed template containing reference face.
     * @param firThreshold      the probe is considered as verified, if the similarity score between the probe template and the reference template exceeds this threshold.
     * @param id                arbitrary identifier.
     * @param listener          Listener receiving events during verification stages.
     * @throws IllegalStateException when the FaceVerifier has been already closed.
     */
    public void verify(final byte[] probeTemplate,
                       final byte[] referenceTemplate,
                       final float firThreshold,
                       final long id,
                       final Listener listener) {
        if (closed.get()) {
            throw new IllegalStateException("FaceVerifier has been already closed.");
        }

        // No detection happens here. The templates go straight to matching, and a null template
        // throws on the executor thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                verifyInternal(probeTemplate, referenceTemplate, firThreshold, id, listener);
            }
        });
    }


    /**
     * Verifies the probe {@link FaceImage} against the reference {@link FaceImage}, if {@link FaceVerifier} is available (not already running). Runs asynchronously and reports the result via {@link FaceVerifier.Listener}.
     * The probeFaceImage gets verified only if a face is detected on it (exactly one when checkMultipleFaces is set), exactly one face is detected on the reference image and the FaceVerifier is available. FaceVerifier must not be closed.
     *
     * @param probeFaceImage      {@link FaceImage} containing unverified face.
     * @param referenceFaceImage  {@link FaceImage} containing face to verify candidate against.
     * @param firThreshold        the probe image is considered as verified, if the similarity score between probe image and the reference image exceeds this threshold.
     * @param id                  arbitrary identifier.
     * @param checkMultipleFaces  false: allow verify multiple faces, true: do not verify multiple faces.
     * @param listener            Listener receiving events during verification stages.
     * @return false if a verification is already running, true otherwise.
     * @throws IllegalStateException when the FaceVerifier has been already closed.
     */
    public boolean verifyIfAvailable(final FaceImage probeFaceImage,
                                     final FaceImage referenceFaceImage,
                                     final float firThreshold,
                                     final long id,
                                     final boolean checkMultipleFaces,
                                     final Listener listener) {

        if (closed.get()) {
            throw new IllegalStateException("FaceVerifier has been already closed.");
        }

        // Only one verifyIfAvailable task can be pending at a time. Overlapping calls return false
        // and get no callback. Plain verify calls ignore this flag.
        if (!running.compareAndSet(false, true)) {
            return false;
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    final Face[] probeFaces = detectFaces(probeFaceImage);

                    if (probeFaces == null || probeFaces.length == 0) {
                        listener.onFaceNotFoundOnProbeImage(id);
                    } else if (probeFaces.length > 1 && checkMultipleFaces) {
                        listener.onMultipleFacesDetectedOnProbeImage(id, probeFaces.length);
                    } else {
                        final Face[] referenceFaces = detectFaces(referenceFaceImage);

                        if (referenceFaces == null || referenceFaces.length == 0) {
                            listener.onFaceNotFoundOnReferenceImage(id);
                        } else if (referenceFaces.length > 1) {
                            //we allow only one face on template images
                            listener.onMultipleFacesDetectedOnReferenceImage(id, referenceFaces.length);
                        } else {
                            verifyInternal(probeFaces[0], referenceFaces[0], firThreshold, id, listener);
                        }
                    }
                } finally {
                    // Cleared once the callback returns, also when detection throws. Otherwise
                    // every later verifyIfAvailable call would return false.
                    running.set(false);
                }

            }
        });

        return true;
    }

    /**
     * Verifies the probe {@link FaceImage} against the {@code referenceTemplate}, if {@link FaceVerifier} is available (not already running). Runs asynchronously and reports the result via {@link FaceVerifier.Listener}.
     * The probeFaceImage gets verified only if a face is detected on it (exactly one when checkMultipleFaces is set) and if the FaceVerifier is available. FaceVerifier must not be closed.
     *
     * @param probeFaceImage    {@link FaceImage} containing unverified face.
     * @param referenceTemplate template containing face to verify candidate against.
     * @param firThreshold      the probe image is considered as verified, if the similarity score between probe image and the reference template exceeds this threshold.
     * @param id                arbitrary identifier.
     * @param checkMultipleFaces  false: allow verify multiple faces, true: do not verify multiple faces.
     * @param listener          Listener receiving events during verification stages.
     * @return false if a verification is already running, true otherwise.
     * @throws IllegalStateException when the FaceVerifier has been already closed.
     */
    public boolean verifyIfAvailable(final FaceImage probeFaceImage,
                                     final byte[] referenceTemplate,
                                     final float firThreshold,
                                     final long id,
                                     final boolean checkMultipleFaces,
                                     final Listener listener) {

        if (closed.get()) {
            throw new IllegalStateException("FaceVerifier has been already closed.");
        }

        if (!running.compareAndSet(false, true)) {
            return false;
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    final Face[] probeFaces = detectFaces(probeFaceImage);

                    if (probeFaces == null || probeFaces.length == 0) {
                        listener.onFaceNotFoundOnProbeImage(id);
                    } else if (probeFaces.length > 1 && checkMultipleFaces) {
                        listener.onMultipleFacesDetectedOnProbeImage(id, probeFaces.length);
                    } else {
                        verifyInternal(probeFaces[0], referenceTemplate, firThreshold, id, listener);
                    }
                } finally {
                    // The flag is cleared after whichever callback ran, so the listener sees the
                    // verifier as still busy while its callback runs.
                    running.set(false);
                }
            }
        });

        return true;
    }
}
