/*
 * Drives a guided face capture: camera preview frames go to a face tracker, the first detected
 * face goes to an asynchronous validator, and accepted faces feed a capture session that walks
 * through an ordered list of steps built from the quality configuration. Each stage reports back
 * through a listener, and results reach observers as LiveData: camera open and release events, a
 * capture state for the overlay, a photo when the step changes, and a one-shot trigger once the
 * session yields a final candidate. The tracker and a running flag are shared between the camera
 * callback and start/stop, guarded by one lock. Rotation and preview config should be set before
 * start, because every frame is wrapped with them.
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
import com.bribetra.android.commons.camera.model.CameraSize;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.dto.DotEvent;
import com.bribetra.android.dot.face.dto.FaceCaptureArguments;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.facecapture.quality.QualityAttributeId;
import com.bribetra.android.dot.face.facecapture.quality.dto.QualityAttributeConfiguration;
import com.bribetra.android.dot.face.facecapture.steps.BackgroundUniformityStep;
import com.bribetra.android.dot.face.facecapture.steps.CaptureStep;
import com.bribetra.android.dot.face.facecapture.steps.CaptureStepId;
import com.bribetra.android.dot.face.facecapture.steps.EyeStatusStep;
import com.bribetra.android.dot.face.facecapture.steps.GlassStatusStep;
import com.bribetra.android.dot.face.facecapture.steps.LightStep;
import com.bribetra.android.dot.face.facecapture.steps.MouthStatusStep;
import com.bribetra.android.dot.face.facecapture.steps.PitchAngleStep;
import com.bribetra.android.dot.face.facecapture.steps.PositionStep;
import com.bribetra.android.dot.face.facecapture.steps.PresenceStep;
import com.bribetra.android.dot.face.facecapture.steps.ProximityStep;
import com.bribetra.android.dot.face.facecapture.steps.YawAngleStep;
import com.bribetra.android.dot.face.facemodel.DetectedFace;
import com.bribetra.android.dot.face.imaging.PhotoConverter;
import com.bribetra.android.dot.face.utils.QueuedLiveData;
import com.bribetra.android.dot.face.utils.SingleEventLiveData;
import com.bribetra.android.dot.face.validation.CaptureSession;
import com.bribetra.android.dot.face.quality2.ValidatedFace;
import com.bribetra.android.dot.face.validation.model.AsyncValidator;
import com.bribetra.android.dot.face.validation.model.Candidate;
import com.bribetra.android.dot.face.validation.model.FaceCaptureState;
import com.bribetra.android.dot.face.validation.model.DetectedFace2;
import com.bribetra.android.dot.face.validation.model.FaceTracker;
import com.bribetra.android.dot.face.validation.model.StepPhoto;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.Face;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CaptureViewModel extends AndroidViewModel {

    private static final String tag = LogTag.createTag(CaptureViewModel.class);

    private final FaceCaptureArguments arguments;
    private final MutableLiveData<FaceCaptureState> captureStateLiveData;
    private final MutableLiveData<DotEvent> cameraStatusLiveData;
    private final MutableLiveData<StepPhoto> captureStepLiveData;
    /**
     * Fires with no payload once per final candidate; the face itself is read through
     * getDetectedFace.
     */
    private final SingleEventLiveData<Void> faceDetectedTrigger;

    private final AsyncValidator faceValidator;
    private final CaptureSession captureSession;

    /**
     * Null until the session's first candidate, and set before faceDetectedTrigger is posted.
     */
    private DetectedFace detectedFace;

    public CaptureViewModel(Application application, FaceCaptureArguments arguments) {
        super(application);

        this.arguments = arguments;

        cameraStatusLiveData = new QueuedLiveData<>();
        captureStateLiveData = new MutableLiveData<>();
        captureStepLiveData = new MutableLiveData<>();
        faceDetectedTrigger = new SingleEventLiveData<>();

        // Field initializers run right after super(), before this body, so validatorListener and
        // captureSessionListener, though declared further down, are already assigned when passed
        // here.
        faceValidator = new AsyncValidator(arguments.getQualityConfiguration(), validatorListener);

        // Throws IllegalStateException from createCaptureSteps if a required quality attribute is
        // missing, so no ViewModel exists with an incomplete configuration. The session starts at
        // once, before any camera is opened.
        captureSession = new CaptureSession(captureSessionListener, createCaptureSteps(arguments), 2000);
        captureSession.start();
    }

    /**
     * Turns CameraController lifecycle outcomes into events; postValue is used because open and
     * release are asynchronous and may report off the main thread.
     */
    private final CameraController.Listener cameraListener = new CameraController.Listener() {
        @Override
        public void onOpenFail() {
            cameraStatusLiveData.postValue(DotEvent.of(DotEvent.EventType.CAMERA_OPEN_FAIL));
        }

        @Override
        public void onOpenSuccess(Camera.Size pictureSize) {
            // Carries the picture size chosen by the controller along with the success event.
            cameraStatusLiveData.postValue(DotEvent.of(DotEvent.EventType.CAMERA_OPEN_SUCCESS, pictureSize));
        }

        @Override
        public void onReleaseFail() {
            cameraStatusLiveData.postValue(DotEvent.of(DotEvent.EventType.CAMERA_RELEASE_FAIL));
        }

        @Override
        public void onReleaseSuccess() {
            cameraStatusLiveData.postValue(DotEvent.of(DotEvent.EventType.CAMERA_RELEASE_SUCCESS));
        }
    };

    /**
     * Counts the dropped leading frames; nothing resets it, so only the first 10 frames this
     * ViewModel ever receives are skipped, not 10 per start.
     */
    private int frameCounter = 0;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

            // ignore first few frames
            if (frameCounter < 10) {
                frameCounter++;
                return;
            }

            // Frames arriving before start() sets the flag or after stop() clears it are dropped;
            // this check is outside the lock, so the null check below still covers a stop racing
            // in between.
            if (!running.get()) return;

            // Uses the last rotation and preview config set on this object; if the setters were
            // never called, rotation is 0 and the config null.
            final Photo photo = new Photo(data, previewConfig, rotation, CameraController.getInstance().getPreviewFormat());

            // Holding the lock keeps stop() from closing the tracker while processFrame is running
            // on it.
            synchronized (lock) {
                if (faceTracker != null) {
                    faceTracker.processFrame(photo);
                }
            }
        }
    };

    /**
     * No-face frames still update the overlay and advance the session timeout, while detected
     * faces go through validation before touching the session.
     */
    private final FaceTracker.FaceListener faceTrackerListener = new FaceTracker.FaceListener() {
        @Override
        public void onNoFaceDetected(Photo photo) {
            Logger.i(tag, "BribetraFaceTrackerListener: Faces NOT found.");

            if (captureSession.isActive()) {
                // Lets the session time out when no face is seen; buildCaptureState gets a null
                // face, so eye distance and centre in the posted state are null.
                captureSession.checkTimeout();
                captureStateLiveData.postValue(buildCaptureState(null, photo.getTransformedResolutionPreviewConfig()));
            }
        }

        @Override
        public void onFacesDetected(List<DetectedFace2> detectedFaces) {
            Logger.i(tag, "BribetraFaceTrackerListener: Faces detected.");

            // Only the first face is used, and the list must be non-empty, otherwise get(0)
            // throws.
            final DetectedFace2 detectedFace2 = detectedFaces.get(0);

            // The outcome comes back later through validatorListener, not here.
            faceValidator.validate(detectedFace2);
        }
    };

    /**
     * True between start() and stop(); compareAndSet in stop makes teardown happen once per start.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    /**
     * Guards faceTracker against concurrent use by the camera callback and start/stop.
     */
    private final Object lock = new Object();

    private int rotation;
    private PreviewConfig previewConfig;

    private FaceTracker faceTracker;

    /**
     * Rejected faces are only logged and leave the displayed state unchanged; accepted ones are
     * handed to the session and drive a state update.
     */
    private final AsyncValidator.ValidationCallback validatorListener = new AsyncValidator.ValidationCallback() {
        @Override
        public void onFaceRejected() {
            Logger.w(tag, "Face validation failed.");
        }

        @Override
        public void onFaceAccepted(ValidatedFace validatedFace) {
            // Results that arrive after the session stopped being active are ignored.
            if (captureSession.isActive()) {
                final Candidate candidate = new Candidate(validatedFace.getFaceSample(), validatedFace);

                // Called before buildCaptureState so the state posted next reads the session's
                // state and current step after this candidate was applied.
                captureSession.onFaceDetected(candidate);

                captureStateLiveData.postValue(buildCaptureState(validatedFace, validatedFace.getFaceSample().getPhoto().getTransformedResolutionPreviewConfig()));
            }
        }
    };


    /**
     * During CAPTURING every visual field is fixed (progress 100, valid colour, stay-still
     * instruction and background); otherwise each comes from the session's current step. Eye
     * distance and centre are null when validatedFace is null.
     */
    private FaceCaptureState buildCaptureState(ValidatedFace validatedFace, PreviewConfig previewConfig) {
        FaceCaptureState captureState;

        if (captureSession.getState() == CaptureSession.CaptureState.CAPTURING) {
            captureState = new FaceCaptureState(
                    validatedFace != null ? validatedFace.getFaceSample().getEyeDistance() : null,
                    validatedFace != null ? validatedFace.getFaceSample().getEyeCenter() : null,
                    100,
                    R.color.dot_face_capture_progress_valid,
                    R.string.dot_face_capture_instruction_step_capture,
                    R.color.dot_face_capture_instruction_text_stay_still,
                    R.drawable.face_capture_instruction_background_stay_still,
                    previewConfig,
                    captureSession.getState()
            );
        } else {
            final CaptureStep currentStep = captureSession.getCurrentStep();

            // A step without an instruction string cannot be shown, so it is raised as an error
            // instead of drawing a blank instruction.
            if (currentStep.getInstructionResId() == null) {
                throw new IllegalStateException("Invalid capture state resId " + currentStep);
            }

            captureState = new FaceCaptureState(
                    validatedFace != null ? validatedFace.getFaceSample().getEyeDistance() : null,
                    validatedFace != null ? validatedFace.getFaceSample().getEyeCenter() : null,
                    currentStep.getProgress(),
                    currentStep.getProgressColor(),
                    currentStep.getInstructionResId(),
                    currentStep.getTextColorResId(),
                    currentStep.getBackgroundResId(), previewConfig,
                    captureSession.getState()
            );
        }

        return captureState;
    }

    /**
     * Rotation and preview config are stored without locking and read by the preview callback for
     * every frame, so set them before start().
     */
    public void setRotation(int cameraRotation) {
        this.rotation = cameraRotation;
    }

    public void setPreviewConfig(PreviewConfig config) {
        this.previewConfig = config;
    }

    public LiveData<StepPhoto> getCaptureStepLiveData() {
        return captureStepLiveData;
    }

    public LiveData<Void> getFaceDetectedTrigger() {
        return faceDetectedTrigger;
    }

    /**
     * Returns null until the session has produced a candidate.
     */
    public DetectedFace getDetectedFace() {
        return detectedFace;
    }

    public LiveData<DotEvent> getCameraStatusLiveData() {
        return cameraStatusLiveData;
    }

    public LiveData<FaceCaptureState> getCaptureStateLiveData() {
        return captureStateLiveData;
    }

    /**
     * Receives the session's outcomes: a final candidate, or a change of step.
     */
    private final CaptureSession.Listener captureSessionListener = new CaptureSession.Listener() {
        @Override
        public void onCandidate(Candidate candidate) {
            // The candidate's photo is converted to BGR and the face stored before the trigger is
            // posted, so an observer reacting to the trigger finds getDetectedFace already set.
            final RawBGRImage rawBgrImage = PhotoConverter.toRawBgrImage(candidate.getDetectedFace().getPhoto());
            final Face detectedFace = candidate.getDetectedFace().getFace();

            CaptureViewModel.this.detectedFace = new DetectedFace(rawBgrImage, detectedFace);

            CaptureViewModel.this.faceDetectedTrigger.postValue(null);
        }

        @Override
        public void onStepChanged(CaptureStep st, ValidatedFace validatedFace) {
            // Step changes without a step or a face produce no photo event.
            if ((st != null) && (validatedFace != null)) {
                captureStepLiveData.postValue(new StepPhoto(CaptureStepId.fromCaptureStep(st), validatedFace.getFaceSample().getPhoto()));
            }
        }
    };

    /**
     * Builds the ordered step list: Presence, Position and Proximity first, then each optional
     * check whose attribute is configured, with LightStep always last. Position, proximity, light
     * and face confidence are required and throw IllegalStateException when absent. Example: a
     * configuration with only those four plus yaw gives Presence, Position, Proximity, YawAngle,
     * Light.
     */
    private List<CaptureStep> createCaptureSteps(FaceCaptureArguments arguments) {
        List<CaptureStep> captureSteps = new ArrayList<>();

        captureSteps.add(new PresenceStep());

        QualityAttributeConfiguration positionConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.POSITION);

        if (positionConfiguration == null) {
            throw new IllegalStateException("Position configuration is required");
        }

        captureSteps.add(new PositionStep(positionConfiguration));

        QualityAttributeConfiguration proximityConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.PROXIMITY);

        if (proximityConfiguration == null) {
            throw new IllegalStateException("Proximity configuration is required");
        }

        captureSteps.add(new ProximityStep(proximityConfiguration));

        QualityAttributeConfiguration lightScoreConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.LIGHT);

        if (lightScoreConfiguration == null) {
            throw new IllegalStateException("lightScoreConfiguration is required");
        }

        // Light and face confidence are required only as LightStep inputs and add no step of their
        // own.
        QualityAttributeConfiguration faceConfidenceConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.FACE_CONFIDENCE);

        if (faceConfidenceConfiguration == null) {
            throw new IllegalStateException("faceConfidenceConfiguration is required");
        }

        QualityAttributeConfiguration backgroundUniformityConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.BACKGROUND_UNIFORMITY);

        if (backgroundUniformityConfiguration != null) {
            captureSteps.add(new BackgroundUniformityStep(backgroundUniformityConfiguration));
        }

        QualityAttributeConfiguration glassStatusConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.GLASS_STATUS);

        if (glassStatusConfiguration != null) {
            captureSteps.add(new GlassStatusStep(glassStatusConfiguration));
        }

        QualityAttributeConfiguration mouthStatusConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.MOUTH_STATUS);

        if (mouthStatusConfiguration != null) {
            captureSteps.add(new MouthStatusStep(mouthStatusConfiguration));
        }

        QualityAttributeConfiguration eyeStatusConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.EYE_STATUS);

        if (eyeStatusConfiguration != null) {
            captureSteps.add(new EyeStatusStep(eyeStatusConfiguration));
        }

        QualityAttributeConfiguration pitchAngleConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.PITCH_ANGLE);

        if (pitchAngleConfiguration != null) {
            captureSteps.add(new PitchAngleStep(pitchAngleConfiguration));
        }

        QualityAttributeConfiguration yawAngleConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.YAW_ANGLE);

        if (yawAngleConfiguration != null) {
            captureSteps.add(new YawAngleStep(yawAngleConfiguration));
        }

        // These five are optional and passed to LightStep as they are, so any of them may be null.
        QualityAttributeConfiguration brightnessAttributeConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.BRIGHTNESS);

        QualityAttributeConfiguration contrastAttributeConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.CONTRAST);

        QualityAttributeConfiguration shadowAttributeConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.SHADOW);

        QualityAttributeConfiguration sharpnessAttributeConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.SHARPNESS);

        QualityAttributeConfiguration intensityLevelsAttributeConfiguration = QualityAttributeConfiguration.getQualityAttributeById(arguments.getQualityConfiguration(), QualityAttributeId.UNIQUE_INTENSITY_LEVELS);

        LightStep lightStep = new LightStep(
                lightScoreConfiguration,
                faceConfidenceConfiguration,
                brightnessAttributeConfiguration,
                contrastAttributeConfiguration,
                shadowAttributeConfiguration,
                sharpnessAttributeConfiguration,
                intensityLevelsAttributeConfiguration
        );

        captureSteps.add(lightStep);

        return captureSteps;
    }


    /**
     * Camera opening is asynchronous, at a fixed 800x600 size with continuous-video focus mode;
     * the tracker is created and the running flag set under the lock, so frames arriving before
     * both are ready are dropped.
     */
    public void start() {
        CameraController.getInstance().openAsync(arguments.getCameraId(), "continuous-video", CameraSize.of(800, 600), previewCallback, cameraListener);

        synchronized (lock) {
            faceTracker = new FaceTracker(arguments.getMinFaceSizeRatio(), arguments.getMaxFaceSizeRatio());
            faceTracker.setListener(faceTrackerListener);
            running.set(true);
        }
    }

    /**
     * Only the call that flips running from true to false closes the tracker and releases the
     * camera; further calls do nothing. The tracker is nulled so a frame still in flight skips it.
     */
    public void stop() {
        synchronized (lock) {
            if (running.compareAndSet(true, false)) {
                if (faceTracker != null) {
                    faceTracker.close();
                    faceTracker = null;
                }

                CameraController.getInstance().releaseAsync(null);
            }
        }
    }

    /**
     * Camera and tracker teardown is left to stop(); this only ends the validator and detaches the
     * session's callbacks into this object.
     */
    @Override
    protected void onCleared() {
        faceValidator.shutdown();
        captureSession.detachListener();
    }
}
