/*
 * Runs a face capture followed by a liveness check on the same camera preview. The phase is
 * tracked by captureCount: 0 while capturing, 1 after a candidate is accepted. In the capture
 * phase, frames go to a FaceTracker, the first detected face goes to an AsyncValidator, and
 * accepted faces are passed to a CaptureSession as Candidates. The session works through presence,
 * position, proximity and light steps and posts StepProgress for each step change. When it yields
 * a candidate, the tracker is stopped, captureCount becomes 1, and FACE_CAPTURE_SUCCESS is posted.
 * The caller then runs startLiveness(). Once the LivenessController reports onNoFace, frames are
 * routed to it until a terminal callback posts LIVENESS_CHECK_DONE. trackerLock and livenessLock
 * guard the two processors against the preview thread.
 */
package com.bribetra.android.dot.face.capture;

import android.app.Application;
import android.hardware.Camera;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.commons.camera.CameraController;
import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.dto.DotEvent;
import com.bribetra.android.dot.face.dto.LivenessCheck2Arguments;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.ComplianceRange;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.facecapture.steps.CaptureStep;
import com.bribetra.android.dot.face.facecapture.steps.CaptureStepId;
import com.bribetra.android.dot.face.facecapture.steps.LightStep;
import com.bribetra.android.dot.face.facecapture.steps.PositionStep;
import com.bribetra.android.dot.face.facecapture.steps.PresenceStep;
import com.bribetra.android.dot.face.facecapture.steps.ProximityStep;
import com.bribetra.android.dot.face.facemodel.DetectedFace;
import com.bribetra.android.dot.face.imaging.PhotoConverter;
import com.bribetra.android.dot.face.livenesscheck.LivenessCheckResult;
import com.bribetra.android.dot.face.livenesscheck.controller.FaceLivenessState;
import com.bribetra.android.dot.face.livenesscheck.controller.LivenessController;
import com.bribetra.android.dot.face.livenesscheck.liveness.PositionSegment;
import com.bribetra.android.dot.face.livenesscheck.liveness.SegmentPhoto;
import com.bribetra.android.dot.face.livenesscheck.model.LivenessConfiguration;
import com.bribetra.android.dot.face.utils.QueuedLiveData;
import com.bribetra.android.dot.face.validation.CaptureSession;
import com.bribetra.android.dot.face.quality2.ValidatedFace;
import com.bribetra.android.dot.face.validation.model.AsyncValidator;
import com.bribetra.android.dot.face.validation.model.Candidate;
import com.bribetra.android.dot.face.validation.model.DetectedFace2;
import com.bribetra.android.dot.face.validation.model.FaceTracker;
import com.bribetra.android.dot.face.validation.model.StepPhoto;
import com.bribetra.android.dot.face.validation.model.StepProgress;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.Face;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LivenessCheck2ViewModel extends AndroidViewModel {
    private static final String LOG_TAG = LogTag.createTag(LivenessCheck2ViewModel.class);

    private final MutableLiveData<StepProgress> captureStates;
    private final MutableLiveData<DotEvent> cameraEvents;

    private final CaptureSession captureController;
    /**
     * Phase marker for startCamera() and stopCamera(). The shown code only ever sets it to 0 or 1.
     */
    private final AtomicInteger captureCount;

    private final LivenessCheck2Arguments arguments;

    /**
     * The quality ranges used both by the validator and by the capture steps, so the steps judge
     * faces by the same limits.
     */
    private final Set<QualityAttributeConfiguration> qualityConfigs;

    private PreviewConfig previewConfig;
    private int previewOrientation;

    private LivenessController livenessController;
    private FaceTracker faceTracker;

    private final Object trackerLock = new Object();
    /**
     * Set only while a FaceTracker exists and should receive frames. It is read inside trackerLock
     * by the preview callback.
     */
    private final AtomicBoolean trackerActive;

    private final Object livenessLock = new Object();
    /**
     * Set once the liveness controller reports onNoFace, and cleared by every terminal liveness
     * callback and by stopLiveness().
     */
    private final AtomicBoolean livenessActive;

    private final AsyncValidator faceValidator;
    private final LivenessConfiguration livenessConfig;

    public LivenessCheck2ViewModel(Application application, LivenessCheck2Arguments arguments) {
        super(application);

        this.arguments = arguments;

        cameraEvents = new QueuedLiveData<>();
        captureStates = new MutableLiveData<>();

        // Turns each camera callback into a DotEvent. postValue lets these run off the main
        // thread.
        cameraListener = new CameraController.Listener() {
            @Override
            public void onOpenFail() {
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.CAMERA_OPEN_FAIL));
            }

            @Override
            public void onOpenSuccess(Camera.Size cameraSize) {
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.CAMERA_OPEN_SUCCESS, cameraSize));
            }

            @Override
            public void onReleaseFail() {
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.CAMERA_RELEASE_FAIL));
            }

            @Override
            public void onReleaseSuccess() {
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.CAMERA_RELEASE_SUCCESS));
            }
        };

        previewCallback = new Camera.PreviewCallback() {
            // This counter lives in the callback object, so it is never reset for this view model.
            // Frames 1 to 10 are dropped and frame 11 is the first one routed.
            private int frameSkipCount = 0;

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // skip the first frames
                if(frameSkipCount < 10) {
                    frameSkipCount++;
                    return;
                }

                // create photo
                final Photo photo = new Photo(data, previewConfig, previewOrientation, CameraController.getInstance().getPreviewFormat());

                // process photo
                synchronized (trackerLock) {
                    // While tracking is active, the frame goes only to the tracker and the
                    // liveness branch is never reached. The return happens even if faceTracker is
                    // null.
                    if (trackerActive.get()) {
                        if (faceTracker != null) {
                            faceTracker.processFrame(photo);
                        }
                        return;
                    }
                }

                // Reached once tracking is off, for example after onCandidate. If liveness is not
                // active either, the frame is dropped.
                synchronized (livenessLock) {
                    if (livenessActive.get()) {
                        if (livenessController != null) {
                            // The second argument to processPhoto is passed as null.
                            livenessController.processPhoto(photo, null);
                        }
                        return;
                    }
                }
            }
        };

        faceTrackerListener = new FaceTracker.FaceListener() {
            @Override
            public void onNoFaceDetected(Photo photo) {
                Logger.i(LOG_TAG, "BribetraFaceTrackerListener: Faces NOT found.");
                // Frames with no face still drive the session's timeout check, but only while the
                // session is active.
                if (captureController.isActive()) {
                    captureController.checkTimeout();
                }
            }

            @Override
            public void onFacesDetected(List<DetectedFace2> faces) {
                Logger.i(LOG_TAG, "BribetraFaceTrackerListener: Faces detected.");

                // Only the first face of the list is validated. Any other faces in the frame are
                // ignored.
                DetectedFace2 detectedFace = faces.get(0);
                faceValidator.validate(detectedFace);
            }
        };

        validatorListener = new AsyncValidator.ValidationCallback() {
            @Override
            public void onFaceRejected() {
                Logger.w(LOG_TAG, "Face validation failed.");
            }

            @Override
            public void onFaceAccepted(ValidatedFace validatedFace) {
                // Accepted faces are passed on only while the session is active. Otherwise the
                // validation result is discarded.
                if (captureController.isActive()) {
                    Candidate candidate = new Candidate(validatedFace.getFaceSample(), validatedFace);
                    captureController.onFaceDetected(candidate);
                }
            }
        };

        // These locals record the ids used in the set below, so the later lookups search for
        // exactly the same ids.
        QualityAttributeId faceConfidenceId;
        QualityAttributeId lightId;
        QualityAttributeId positionId;
        QualityAttributeId proximityId;

        // Each attribute gets two equal compliance ranges. Light accepts scores from the light
        // threshold argument up to 1.0. Position and proximity accept deviations from 0 up to
        // their tolerance arguments. Face confidence uses a fixed range of 600 to 10000.
        qualityConfigs = new HashSet<>(
                Arrays.asList(
                        new QualityAttributeConfiguration(
                                faceConfidenceId = QualityAttributeId.FACE_CONFIDENCE,
                                ComplianceRange.of(600, 10000),
                                ComplianceRange.of(600, 10000)
                        ),
                        new QualityAttributeConfiguration(
                                lightId = QualityAttributeId.LIGHT,
                                ComplianceRange.of(arguments.getLightScoreThreshold(), 1.0),
                                ComplianceRange.of(arguments.getLightScoreThreshold(), 1.0)
                        ),
                        new QualityAttributeConfiguration(
                                positionId = QualityAttributeId.POSITION,
                                ComplianceRange.of(0, arguments.getPositionTolerance()),
                                ComplianceRange.of(0, arguments.getPositionTolerance())
                        ),
                        new QualityAttributeConfiguration(
                                proximityId = QualityAttributeId.PROXIMITY,
                                ComplianceRange.of(0, arguments.getProximityTolerance()),
                                ComplianceRange.of(0, arguments.getProximityTolerance())
                        )
                )
        );

        faceValidator = new AsyncValidator(qualityConfigs, validatorListener);

        captureListener = new CaptureSession.Listener() {
            @Override
            public void onCandidate(Candidate candidate) {
                // Stops frame routing to the tracker first. From then on, the preview callback
                // falls through to the liveness branch.
                stopFaceTracker();

                // Moves the view model to the liveness phase. After this, startCamera() no longer
                // creates a tracker and stopCamera() stops liveness instead.
                captureCount.set(1);

                RawBGRImage rawBGRImage = PhotoConverter.toRawBgrImage(candidate.getDetectedFace().getPhoto());
                Face face = candidate.getDetectedFace().getFace();
                DetectedFace detectedFace = new DetectedFace(rawBGRImage, face);

                // The captured image and face are sent through cameraEvents rather than a separate
                // LiveData.
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.FACE_CAPTURE_SUCCESS, detectedFace));
            }

            @Override
            public void onStepChanged(CaptureStep step, ValidatedFace validatedFace) {
                // A null step produces no progress update.
                if (step != null) {
                    final CaptureStepId stepId = CaptureStepId.fromCaptureStep(step);

                    // The step's own instruction is shown while the session is not CAPTURING. In
                    // the CAPTURING state, the generic capture instruction is shown instead.
                    int instructionId = captureController.getState() != CaptureSession.CaptureState.CAPTURING?
                            step.getInstructionResId() :
                            R.string.dot_face_capture_instruction_step_capture;

                    // Progress carries a photo of the validated face when there is one. Otherwise
                    // the snapshot is null.
                    final Photo snapshot = validatedFace != null? validatedFace.getFaceSample().getPhoto() : null;
                    StepProgress progress = new StepProgress(new StepPhoto(stepId, snapshot), instructionId);

                    captureStates.postValue(progress);
                }
            }
        };

        // Steps are added in order: presence, position, proximity, then light. CaptureSession
        // receives them as an ordered list.
        List<CaptureStep> steps = new ArrayList<>();
        steps.add(new PresenceStep());

        // The position step needs its configuration. If the lookup returns null, construction
        // fails with IllegalStateException.
        QualityAttributeConfiguration positionConf = QualityAttributeConfiguration.getQualityAttributeById(qualityConfigs, positionId);
        if (positionConf != null) {
            steps.add(new PositionStep(positionConf));
        } else {
            throw new IllegalStateException("Position configuration is required");
        }

        QualityAttributeConfiguration proximityConf = QualityAttributeConfiguration.getQualityAttributeById(qualityConfigs, proximityId);
        if (proximityConf != null) {
            steps.add(new ProximityStep(proximityConf));
        } else {
            throw new IllegalStateException("Proximity configuration is required");
        }

        // Light and face-confidence configurations are looked up from the same set. The five
        // remaining arguments are passed as null.
        steps.add(new LightStep(
                QualityAttributeConfiguration.getQualityAttributeById(qualityConfigs, lightId),
                QualityAttributeConfiguration.getQualityAttributeById(qualityConfigs, faceConfidenceId),
                null,
                null,
                null,
                null,
                null)
        );

        // The session is created and started during construction, before any camera frames exist.
        // Its listener may therefore be called while no tracker is running yet.
        captureController = new CaptureSession(captureListener, steps, 1000L);
        captureController.start();

        // Each setter takes its value from a different argument. Every call to startLiveness() and
        // every onNoFace reuses this one configuration object.
        livenessConfig = new LivenessConfiguration();
        livenessConfig.setSegments(arguments.getSegmentList());
        livenessConfig.setTolerance(arguments.getMinFaceSizeRatio());
        livenessConfig.setThreshold(arguments.getMaxFaceSizeRatio());
        livenessConfig.setSampleCount(arguments.getMinValidSegmentCount());
        livenessConfig.setConfidence(arguments.getProximityTolerance());

        livenessListener = new LivenessController.LivenessListener() {
            @Override
            public void onLivenessFailed() {
                // Each terminal callback clears livenessActive so later frames stop reaching the
                // controller. Result codes as in LivenessCheckResult.State: success 1, no more
                // segments 2, failure 3, tracking lost 4.
                livenessActive.set(false);

                final LivenessCheckResult result = new LivenessCheckResult(3);
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.LIVENESS_CHECK_DONE, result));
            }

            @Override
            public void onLivenessDone(float score, List<SegmentPhoto> segments) {
                livenessActive.set(false);

                final LivenessCheckResult result = new LivenessCheckResult(1, score, segments);
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.LIVENESS_CHECK_DONE, result));
            }

            @Override
            public void onFaceStateChanged(FaceLivenessState state) {
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.LIVENESS_CHECK_STATE_CHANGED, state));
            }

            @Override
            public void onSegmentStarted(PositionSegment segment) {
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.LIVENESS_CHECK_START_TRANSITION, segment));
            }

            @Override
            public void onSegmentsExhausted() {
                livenessActive.set(false);

                // Unlike the other terminal callbacks, these results use named LivenessCheckResult
                // states rather than numeric codes.
                final LivenessCheckResult result = new LivenessCheckResult(LivenessCheckResult.State.FAILED_NO_MORE_SEGMENTS);
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.LIVENESS_CHECK_DONE, result));
            }

            @Override
            public void onNoFace() {
                // Starting the controller and opening the frame gate happen under livenessLock, so
                // the preview thread sees both changes together.
                synchronized (livenessLock) {
                    if (livenessController != null) {
                        livenessController.start(livenessConfig);
                    }
                    livenessActive.set(true);
                }
            }

            @Override
            public void onTrackerStopped() {
                livenessActive.set(false);

                final LivenessCheckResult result = new LivenessCheckResult(LivenessCheckResult.State.FAILED_FACE_TRACKING_FAILED);
                cameraEvents.postValue(DotEvent.of(DotEvent.EventType.LIVENESS_CHECK_DONE, result));
            }
        };

        captureCount = new AtomicInteger(0);

        trackerActive = new AtomicBoolean();
        livenessActive = new AtomicBoolean();
    }

    public void setPreviewOrientation(int previewOrientation) {
        this.previewOrientation = previewOrientation;
    }

    public void setPreviewConfig(PreviewConfig previewConfig) {
        this.previewConfig = previewConfig;
    }

    private final CameraController.Listener cameraListener;
    private final Camera.PreviewCallback previewCallback;
    private final FaceTracker.FaceListener faceTrackerListener;
    private final AsyncValidator.ValidationCallback validatorListener;
    private final CaptureSession.Listener captureListener;
    private final LivenessController.LivenessListener livenessListener;

    public LiveData<DotEvent> getCameraEvents() {
        return cameraEvents;
    }

    /**
     * Lets the caller decide which phase to resume. A value of 1 means a face was captured and
     * liveness is next.
     */
    public int getCaptureCount() {
        return captureCount.get();
    }

    public LiveData<StepProgress> getCaptureStates() {
        return captureStates;
    }

    /**
     * Creates a new tracker with the size ratios from the arguments. The active flag is set last,
     * under trackerLock.
     */
    private void startFaceTracker() {
        synchronized (trackerLock) {
            faceTracker = new FaceTracker(arguments.getMinFaceSizeRatio(), arguments.getMaxFaceSizeRatio());
            faceTracker.setListener(faceTrackerListener);
            trackerActive.set(true);
        }
    }

    private void stopFaceTracker() {
        // Clears the flag before closing, under the lock the preview callback holds. A frame
        // cannot reach a tracker that is being closed.
        synchronized (trackerLock) {
            trackerActive.set(false);
            if (faceTracker != null) {
                faceTracker.close();
                faceTracker = null;
            }
        }
    }

    /**
     * Calls onTransitionFinished on the current controller, if there is one.
     */
    public void pauseLiveness() {
        synchronized (livenessLock) {
            if (livenessController != null) {
                livenessController.onTransitionFinished();
            }
        }
    }

    /**
     * Frames reach the new controller only after its onNoFace callback, sent once its tracker is
     * initialized, sets livenessActive.
     */
    public void startLiveness() {
        synchronized (livenessLock) {
            // Replaces any previous controller without stopping it. livenessActive stays as it was
            // until onNoFace arrives.
            livenessController = new LivenessController(livenessListener, livenessConfig);
            livenessController.initTracker();
        }
    }

    private void stopLiveness() {
        synchronized (livenessLock) {
            // Closes the frame gate before stopping and clearing the controller.
            livenessActive.set(false);
            if (livenessController != null) {
                livenessController.stop();
                livenessController = null;
            }
        }
    }

    public void startCamera() {
        // The preview size comes from the arguments. A tracker is created only in the capture
        // phase. In the liveness phase, frames keep being dropped until liveness is started again.
        CameraController.getInstance().openAsync(
                arguments.getCameraId(),
                "continuous-video",
                arguments.getPreferredCameraSize(),
                previewCallback,
                cameraListener
        );
        if (captureCount.get() == 0) {
            startFaceTracker();
        }
    }

    public void stopCamera() {
        // Stops whichever processor belongs to the current phase. With any other value, only the
        // camera is released.
        switch (captureCount.get()) {
            case 0:
                stopFaceTracker();
                break;
            case 1:
                stopLiveness();
                break;
        }
        CameraController.getInstance().releaseAsync(null);
    }

    @Override
    protected void onCleared() {
        // Shuts down the validator and detaches the session listener. The camera and any tracker
        // or controller are not touched here.
        faceValidator.shutdown();
        captureController.detachListener();
    }
}
