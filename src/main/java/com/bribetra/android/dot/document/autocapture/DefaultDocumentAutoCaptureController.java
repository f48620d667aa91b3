/*
 * Drives document auto-capture over a stream of camera frames. Each NV21 frame passed to detect is
 * converted to BGRA and optionally cropped into separate detection and image-parameter regions.
 * Those regions are run through the document detector and the image analyzer, and the evaluator
 * judges the result; its hints list is empty for an acceptable frame. updateState then advances
 * the counters that decide when a stay-still phase starts and keeps the highest-confidence frame,
 * after which callListener fires at most one listener for that frame. The per-run fields persist
 * across detect calls until restart clears them, and requestCapture switches every later frame to
 * the capture callback.
 */
package com.bribetra.android.dot.document.autocapture;

import android.os.SystemClock;

import com.bribetra.android.commons.geometry.model.Rect;
import com.bribetra.android.commons.image.model.Nv21Image;
import com.bribetra.android.dot.document.DefaultDocumentDetector;
import com.bribetra.android.dot.document.DocumentDetector;
import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.DefaultDocumentAutoCaptureFrameParametersEvaluator;
import com.bribetra.android.dot.document.autocapture.evaluate.DocumentAutoCaptureFrameParametersEvaluator;
import com.bribetra.android.dot.document.autocapture.evaluate.model.DocumentAutoCaptureFrameParameters;
import com.bribetra.android.dot.document.dto.BgraRawImage;
import com.bribetra.android.dot.document.dto.DetectedDocumentCandidate;
import com.bribetra.android.dot.document.dto.DetectionResult;
import com.bribetra.android.dot.document.image.BgraRawImageCropper;
import com.bribetra.android.dot.document.image.DefaultBgraRawImageCropper;
import com.bribetra.android.dot.document.image.DefaultImageParametersAnalyzer;
import com.bribetra.android.dot.document.image.DefaultNv21Converter;
import com.bribetra.android.dot.document.image.ImageParametersAnalyzer;
import com.bribetra.android.dot.document.image.Nv21Converter;
import com.bribetra.sam.ocr.connector.dto.RawImage;

import java.util.List;
import java.util.Objects;

public class DefaultDocumentAutoCaptureController implements DocumentAutoCaptureController {

    private final Nv21Converter nv21ImageConverter;
    private final BgraRawImageCropper imageCropper;
    private final DocumentDetector documentDetector;
    private final ImageParametersAnalyzer imageParametersAnalyzer;
    private final DocumentAutoCaptureFrameParametersEvaluator documentAutoCaptureFrameParametersEvaluator;
    private final int minValidFramesInARowForStayStillPhase;
    private final long stayStillPhaseDurationMillis;
    /**
     * Region cropped from each converted frame before document detection; null means the whole
     * frame. The cropped image is also what is stored as the candidate and later handed to
     * onCapture.
     */
    private final Rect detectionFrame;
    /**
     * Region given to the image parameters analyzer; null means the whole frame. It is independent
     * of detectionFrame, so the two crops may differ.
     */
    private final Rect imageParametersFrame;
    private final OnDetectionListener onDetectionListener;
    private final OnStayStillPhaseEnterListener onStayStillPhaseEnterListener;
    private final OnCaptureListener onCaptureListener;

    /**
     * Frames processed since construction or the last restart; updateState increments it first, so
     * the first frame is number 1.
     */
    private int framesCounter;
    /**
     * Length of the current run of frames without hints; any frame with hints sets it back to 0.
     */
    private int validFramesInARowCounter;
    /**
     * Frame number on which the stay-still phase began, or null before it. Once set, only restart
     * clears it, so later invalid frames do not leave the phase.
     */
    private Integer stayStillPhaseEnterFrameNumber;
    /**
     * SystemClock.elapsedRealtime in milliseconds, recorded on the entry frame; null until the
     * phase is entered.
     */
    private Long stayStillPhaseEnterTimestamp;

    /**
     * Best frame so far together with its detection result, ranked by confidence; null until a
     * frame qualifies.
     */
    private DetectedDocumentCandidate detectedDocumentCandidate;

    /**
     * Set by requestCapture and cleared only by restart. While it is true, every frame competes
     * for the candidate regardless of hints, and every frame triggers onCapture.
     */
    private boolean captureRequested;

    private DefaultDocumentAutoCaptureController(
            Nv21Converter nv21ImageConverter,
            BgraRawImageCropper imageCropper,
            DocumentDetector documentDetector,
            ImageParametersAnalyzer imageParametersAnalyzer,
            DocumentAutoCaptureFrameParametersEvaluator documentAutoCaptureFrameParametersEvaluator,
            int minValidFramesInARowForStayStillPhase,
            long stayStillPhaseDurationMillis,
            Rect detectionFrame,
            Rect imageParametersFrame,
            OnDetectionListener onDetectionListener,
            OnStayStillPhaseEnterListener onStayStillPhaseEnterListener,
            OnCaptureListener onCaptureListener
    ) {
        this.nv21ImageConverter = nv21ImageConverter;
        this.imageCropper = imageCropper;
        this.documentDetector = documentDetector;
        this.imageParametersAnalyzer = imageParametersAnalyzer;
        this.documentAutoCaptureFrameParametersEvaluator = documentAutoCaptureFrameParametersEvaluator;
        this.minValidFramesInARowForStayStillPhase = minValidFramesInARowForStayStillPhase;
        this.stayStillPhaseDurationMillis = stayStillPhaseDurationMillis;
        this.detectionFrame = detectionFrame;
        this.imageParametersFrame = imageParametersFrame;
        this.onDetectionListener = onDetectionListener;
        this.onStayStillPhaseEnterListener = onStayStillPhaseEnterListener;
        this.onCaptureListener = onCaptureListener;
    }

    private void assignDetectedDocumentCandidate(
            BgraRawImage bgraRawImage,
            DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters
    ) {
        detectedDocumentCandidate = DetectedDocumentCandidate.of(
                bgraRawImage,
                documentAutoCaptureFrameParameters.getDetectionResult()
        );
    }

    /**
     * Detection and image analysis each receive their own input; both are the same uncropped frame
     * when neither crop region is configured.
     */
    private DocumentAutoCaptureFrameParameters calculatePreviewFrameParameters(
            BgraRawImage detectionBgraRawImage,
            BgraRawImage imageParametersFrameImageParametersBgraRawImage
    ) {
        return DocumentAutoCaptureFrameParameters.of(
                documentDetector.detect(detectionBgraRawImage),
                imageParametersAnalyzer.analyze(imageParametersFrameImageParametersBgraRawImage)
        );
    }

    /**
     * Picks one callback per frame, and a requested capture takes priority. With the defaults of 2
     * frames and 1000 ms, valid frame 1 gives onDetection and valid frame 2 gives
     * onStayStillPhaseEnter (the run reaches 2, so the entry frame is 2). Later frames give
     * nothing until more than 1000 ms have passed since frame 2, and then they give onCapture.
     */
    private void callListener(
            DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters,
            List<DocumentAutoCaptureHint> documentAutoCaptureHints
    ) {
        if (captureRequested) {
            callOnCapture();
        } else {
            // Before the phase starts, every frame, valid or not, goes to onDetection with its
            // hints; after entry, onDetection is no longer called.
            if (!hasEnteredStayStillPhase()) {
                callOnDetection(documentAutoCaptureFrameParameters.getDetectionResult(), documentAutoCaptureHints);
            } else {
                if (hasJustEnteredStayStillPhase()) {
                    callOnStayStillPhaseEnterListener();
                } else {
                    // Nothing in this class leaves the phase before restart, so once the duration
                    // has passed, every later frame also reaches onCapture.
                    if (hasFinishedStayStillPhase()) {
                        callOnCapture();
                    }
                }
            }
        }
    }

    /**
     * Reports the stored best candidate rather than necessarily the current frame. updateState
     * runs earlier on the same frame, so the candidate already includes this frame if it scored
     * higher.
     */
    private void callOnCapture() {
        if (onCaptureListener != null) {
            onCaptureListener.onCapture(
                    detectedDocumentCandidate.getBgraRawImage(),
                    detectedDocumentCandidate.getDetectionResult()
            );
        }
    }

    private void callOnDetection(
            DetectionResult detectionResult,
            List<DocumentAutoCaptureHint> documentAutoCaptureHints
    ) {
        if (onDetectionListener != null) {
            onDetectionListener.onDetection(detectionResult, documentAutoCaptureHints);
        }
    }

    private void callOnStayStillPhaseEnterListener() {
        if (onStayStillPhaseEnterListener != null) {
            onStayStillPhaseEnterListener.onStayStillPhaseEnter();
        }
    }

    /**
     * Both crops are taken from the same converted frame, so the detection and the image
     * parameters describe the same moment.
     */
    private void detect(BgraRawImage bgraRawImage) {
        BgraRawImage detectionBgraRawImage = resolveDetectionBgraRawImage(bgraRawImage);
        BgraRawImage imageParametersFrameImageParametersBgraRawImage = resolveImageParametersBgraRawImage(bgraRawImage);
        detect(detectionBgraRawImage, imageParametersFrameImageParametersBgraRawImage);
    }

    /**
     * State is updated before listeners are chosen, so callListener sees this frame's counters,
     * entry frame and candidate.
     */
    private void detect(BgraRawImage detectionBgraRawImage, BgraRawImage imageParametersFrameImageParametersBgraRawImage) {
        DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters = calculatePreviewFrameParameters(detectionBgraRawImage, imageParametersFrameImageParametersBgraRawImage);
        List<DocumentAutoCaptureHint> documentAutoCaptureHints = documentAutoCaptureFrameParametersEvaluator.evaluate(documentAutoCaptureFrameParameters);

        updateState(detectionBgraRawImage, documentAutoCaptureFrameParameters, documentAutoCaptureHints);
        callListener(documentAutoCaptureFrameParameters, documentAutoCaptureHints);
    }

    private void detect(RawImage rawImage) {
        detect(BgraRawImage.of(rawImage));
    }

    /**
     * framesCounter only grows until restart, so once an entry frame is recorded this stays true
     * for the rest of the run.
     */
    private boolean hasEnteredStayStillPhase() {
        return stayStillPhaseEnterFrameNumber != null && stayStillPhaseEnterFrameNumber <= framesCounter;
    }

    /**
     * Strictly greater: with 1000 ms, a frame exactly 1000 ms after entry does not capture yet. It
     * is reached only after entry, when the timestamp has been set.
     */
    private boolean hasFinishedStayStillPhase() {
        return timeElapsedSinceStayStillPhaseEntered() > stayStillPhaseDurationMillis;
    }

    /**
     * The Integer is unboxed to compare with the int counter, so values rather than references are
     * compared. It is true only on the entry frame itself.
     */
    private boolean hasJustEnteredStayStillPhase() {
        return stayStillPhaseEnterFrameNumber != null && stayStillPhaseEnterFrameNumber == framesCounter;
    }

    /**
     * Strict comparison, so on equal confidence the earlier frame is kept. Callers must have a
     * current candidate, which updateDetectedDocumentCandidate checks first.
     */
    private boolean isBetterThenCurrentBestCandidate(
            DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters
    ) {
        return documentAutoCaptureFrameParameters.getDetectionResult().getConfidence() > detectedDocumentCandidate.getDetectionResult().getConfidence();
    }

    /**
     * A frame counts as valid only when the evaluator returns no hints.
     */
    private boolean isFrameValid(List<DocumentAutoCaptureHint> documentAutoCaptureHints) {
        return documentAutoCaptureHints.isEmpty();
    }

    private BgraRawImage resolveDetectionBgraRawImage(BgraRawImage bgraRawImage) {
        if (detectionFrame != null) {
            return imageCropper.crop(bgraRawImage, detectionFrame);
        }

        return bgraRawImage;
    }

    private BgraRawImage resolveImageParametersBgraRawImage(BgraRawImage bgraRawImage) {
        if (imageParametersFrame != null) {
            return imageCropper.crop(bgraRawImage, imageParametersFrame);
        }

        return bgraRawImage;
    }

    /**
     * elapsedRealtime is monotonic since boot, so wall-clock changes do not shift the stay-still
     * duration. Unboxing requires the timestamp to be set.
     */
    private long timeElapsedSinceStayStillPhaseEntered() {
        return SystemClock.elapsedRealtime() - stayStillPhaseEnterTimestamp;
    }

    /**
     * The first qualifying frame is always taken, and later ones replace it only with strictly
     * higher confidence. Confidences 0.6 then 0.8 keep 0.8; a further 0.8 keeps the earlier one.
     */
    private void updateDetectedDocumentCandidate(
            BgraRawImage bgraRawImage,
            DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters
    ) {
        if (detectedDocumentCandidate == null || isBetterThenCurrentBestCandidate(documentAutoCaptureFrameParameters)) {
            assignDetectedDocumentCandidate(bgraRawImage, documentAutoCaptureFrameParameters);
        }
    }

    private void updateDetectedDocumentCandidateIfFrameIsValid(
            BgraRawImage bgraRawImage,
            DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters,
            List<DocumentAutoCaptureHint> documentAutoCaptureHints
    ) {
        if (isFrameValid(documentAutoCaptureHints)) {
            updateDetectedDocumentCandidate(bgraRawImage, documentAutoCaptureFrameParameters);
        }
    }

    private void updateFramesCounter() {
        framesCounter++;
    }

    /**
     * Order matters. The frame count is incremented before the entry frame is recorded, and the
     * entry frame is recorded before the timestamp, whose check against the entry frame needs the
     * new number.
     */
    private void updateState(
            BgraRawImage detectionBgraRawImage,
            DocumentAutoCaptureFrameParameters documentAutoCaptureFrameParameters,
            List<DocumentAutoCaptureHint> documentAutoCaptureHints
    ) {
        updateFramesCounter();
        updateValidFramesInARowCounter(documentAutoCaptureHints);
        updateStayStillPhaseEnterFrameNumber();
        updateStayStillPhaseEnterTimestamp();

        // After a capture request, hints are ignored and the current frame competes even if
        // invalid, so this frame can always become the candidate reported by onCapture.
        if (captureRequested) {
            updateDetectedDocumentCandidate(detectionBgraRawImage, documentAutoCaptureFrameParameters);
        } else {
            updateDetectedDocumentCandidateIfFrameIsValid(detectionBgraRawImage, documentAutoCaptureFrameParameters, documentAutoCaptureHints);
        }
    }

    private void updateStayStillPhaseEnterFrameNumber(
    ) {
        // Valid runs count 1, 2, 3 and so on, so equality matches the frame that brings the run to
        // exactly the minimum. The null check keeps the first entry frame for the rest of the run.
        if (this.stayStillPhaseEnterFrameNumber == null && this.validFramesInARowCounter == minValidFramesInARowForStayStillPhase) {
            this.stayStillPhaseEnterFrameNumber = this.framesCounter;
        }
    }

    private void updateStayStillPhaseEnterTimestamp(
    ) {
        // Recorded only on the entry frame, so the duration is measured from that frame and later
        // frames do not restart it.
        if (hasJustEnteredStayStillPhase()) {
            stayStillPhaseEnterTimestamp = SystemClock.elapsedRealtime();
        }
    }

    private void updateValidFramesInARowCounter(
            List<DocumentAutoCaptureHint> documentAutoCaptureHints
    ) {
        // Example: valid, valid, invalid, valid gives counts 1, 2, 0, 1.
        validFramesInARowCounter = isFrameValid(documentAutoCaptureHints) ? validFramesInARowCounter + 1 : 0;
    }

    @Override
    public void detect(Nv21Image nv21Image) {
        if (nv21Image == null) {
            throw new IllegalArgumentException("'nv21Image' must not be null");
        }

        detect(nv21ImageConverter.convert(nv21Image));
    }

    @Override
    public void requestCapture() {
        captureRequested = true;
    }

    @Override
    public void restart() {
        framesCounter = 0;
        validFramesInARowCounter = 0;
        stayStillPhaseEnterFrameNumber = null;
        stayStillPhaseEnterTimestamp = null;
        detectedDocumentCandidate = null;
        captureRequested = false;
    }

    /**
     * Any component left unset falls back to its default implementation; unset crop regions and
     * listeners stay null, meaning no crop and no callback.
     */
    public static final class Builder {
        /**
         * By default the stay-still phase starts after 2 consecutive valid frames, and capture
         * follows once more than 1000 ms have passed.
         */
        private static final int DEFAULT_MIN_VALID_FRAMES_IN_A_ROW_FOR_STAY_STILL_PHASE = 2;
        private static final long DEFAULT_STAY_STILL_PHASE_DURATION_MILLIS = 1000;

        private Nv21Converter nv21ImageConverter;
        private BgraRawImageCropper imageCropper;
        private DocumentDetector documentDetector;
        private ImageParametersAnalyzer imageParametersAnalyzer;
        private DocumentAutoCaptureFrameParametersEvaluator documentAutoCaptureFrameParametersEvaluator;
        /**
         * Boxed so that null can mean "not set" when build chooses the default.
         */
        private Integer minValidFramesInARowForStayStillPhase;
        private Long stayStillPhaseDurationMillis;
        private Rect detectionFrame;
        private Rect imageParametersFrame;
        private OnDetectionListener onDetectionListener;
        private OnStayStillPhaseEnterListener onStayStillPhaseEnterListener;
        private OnCaptureListener onCaptureListener;

        public DefaultDocumentAutoCaptureController build() {
            final Nv21Converter nv21ImageConverterRoot;
            final BgraRawImageCropper imageCropperRoot;
            final DocumentDetector documentDetectorRoot;
            final ImageParametersAnalyzer imageParametersAnalyzerRoot;
            final DocumentAutoCaptureFrameParametersEvaluator documentAutoCaptureFrameParametersEvaluatorRoot;
            final Integer minValidFramesInARowForStayStillPhaseRoot;
            final Long stayStillPhaseDurationMillisRoot;

            if (nv21ImageConverter == null) {
                nv21ImageConverterRoot = new DefaultNv21Converter.Builder().build();
            } else {
                nv21ImageConverterRoot = nv21ImageConverter;
            }

            if (imageCropper == null) {
                imageCropperRoot = new DefaultBgraRawImageCropper.Builder().build();
            } else {
                imageCropperRoot = imageCropper;
            }

            if (documentDetector == null) {
                documentDetectorRoot = new DefaultDocumentDetector.Builder().build();
            } else {
                documentDetectorRoot = documentDetector;
            }

            if (imageParametersAnalyzer == null) {
                imageParametersAnalyzerRoot = new DefaultImageParametersAnalyzer.Builder().build();
            } else {
                imageParametersAnalyzerRoot = imageParametersAnalyzer;
            }

            if (documentAutoCaptureFrameParametersEvaluator == null) {
                documentAutoCaptureFrameParametersEvaluatorRoot = new DefaultDocumentAutoCaptureFrameParametersEvaluator.Builder().build();
            } else {
                documentAutoCaptureFrameParametersEvaluatorRoot = documentAutoCaptureFrameParametersEvaluator;
            }

            if (minValidFramesInARowForStayStillPhase == null) {
                minValidFramesInARowForStayStillPhaseRoot = DEFAULT_MIN_VALID_FRAMES_IN_A_ROW_FOR_STAY_STILL_PHASE;
            } else {
                minValidFramesInARowForStayStillPhaseRoot = minValidFramesInARowForStayStillPhase;
            }

            if (stayStillPhaseDurationMillis == null) {
                stayStillPhaseDurationMillisRoot = DEFAULT_STAY_STILL_PHASE_DURATION_MILLIS;
            } else {
                stayStillPhaseDurationMillisRoot = stayStillPhaseDurationMillis;
            }

            return new DefaultDocumentAutoCaptureController(
                    nv21ImageConverterRoot,
                    imageCropperRoot,
                    documentDetectorRoot,
                    imageParametersAnalyzerRoot,
                    documentAutoCaptureFrameParametersEvaluatorRoot,
                    minValidFramesInARowForStayStillPhaseRoot,
                    stayStillPhaseDurationMillisRoot,
                    detectionFrame,
                    imageParametersFrame,
                    onDetectionListener,
                    onStayStillPhaseEnterListener,
                    onCaptureListener
            );
        }

        /**
         * Each setter rejects null with NullPointerException, so an option meant to stay at its
         * default is simply never set.
         */
        public Builder detectionFrame(Rect detectionFrame) {
            Objects.requireNonNull(detectionFrame);
            this.detectionFrame = detectionFrame;
            return this;
        }

        public Builder documentAutoCaptureFrameParametersEvaluator(DocumentAutoCaptureFrameParametersEvaluator documentAutoCaptureFrameParametersEvaluator) {
            Objects.requireNonNull(documentAutoCaptureFrameParametersEvaluator);
            this.documentAutoCaptureFrameParametersEvaluator = documentAutoCaptureFrameParametersEvaluator;
            return this;
        }

        public Builder documentDetector(DocumentDetector documentDetector) {
            Objects.requireNonNull(documentDetector);
            this.documentDetector = documentDetector;
            return this;
        }

        public Builder imageCropper(BgraRawImageCropper imageCropper) {
            Objects.requireNonNull(imageCropper);
            this.imageCropper = imageCropper;
            return this;
        }

        public Builder imageParametersAnalyzer(ImageParametersAnalyzer imageParametersAnalyzer) {
            Objects.requireNonNull(imageParametersAnalyzer);
            this.imageParametersAnalyzer = imageParametersAnalyzer;
            return this;
        }

        public Builder imageParametersFrame(Rect imageParametersFrame) {
            Objects.requireNonNull(imageParametersFrame);
            this.imageParametersFrame = imageParametersFrame;
            return this;
        }

        public Builder minValidFramesInARowForStayStillPhase(Integer minValidFramesInARowForStayStillPhase) {
            Objects.requireNonNull(minValidFramesInARowForStayStillPhase);
            this.minValidFramesInARowForStayStillPhase = minValidFramesInARowForStayStillPhase;
            return this;
        }

        public Builder nv21ImageConverter(Nv21Converter nv21ImageConverter) {
            Objects.requireNonNull(nv21ImageConverter);
            this.nv21ImageConverter = nv21ImageConverter;
            return this;
        }

        public Builder onCaptureListener(OnCaptureListener onCaptureListener) {
            Objects.requireNonNull(onCaptureListener);
            this.onCaptureListener = onCaptureListener;
            return this;
        }

        public Builder onDetectionListener(OnDetectionListener onDetectionListener) {
            Objects.requireNonNull(onDetectionListener);
            this.onDetectionListener = onDetectionListener;
            return this;
        }

        public Builder onStayStillPhaseEnterListener(OnStayStillPhaseEnterListener onStayStillPhaseEnterListener) {
            Objects.requireNonNull(onStayStillPhaseEnterListener);
            this.onStayStillPhaseEnterListener = onStayStillPhaseEnterListener;
            return this;
        }

        public Builder stayStillPhaseDurationMillis(Long stayStillPhaseDurationMillis) {
            Objects.requireNonNull(stayStillPhaseDurationMillis);
            this.stayStillPhaseDurationMillis = stayStillPhaseDurationMillis;
            return this;
        }
    }
}
