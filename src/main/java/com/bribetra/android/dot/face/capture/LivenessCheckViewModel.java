/*
 * Connects the camera preview to a liveness controller and reports what happens through LiveData.
 * openCamera asks the shared CameraController to open asynchronously. Each preview frame then
 * reaches onPreviewFrame, which wraps it as a Photo and passes it to the controller while holding
 * a shared lock. start builds the controller on one background thread, release stops it and frees
 * the camera, and stop forwards a transition-finished signal. Controller callbacks become posted
 * values on checkResult, faceState and segmentLiveness, and camera open or release outcomes go to
 * cameraStatus.
 */
package com.bribetra.android.dot.face.capture;

import android.app.Application;
import android.hardware.Camera;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bribetra.android.commons.camera.CameraController;
import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.android.dot.face.dto.DotEvent;
import com.bribetra.android.dot.face.dto.LivenessCheckArguments;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.livenesscheck.LivenessCheckResult;
import com.bribetra.android.dot.face.livenesscheck.controller.FaceLivenessState;
import com.bribetra.android.dot.face.livenesscheck.controller.LivenessController;
import com.bribetra.android.dot.face.livenesscheck.liveness.PositionSegment;
import com.bribetra.android.dot.face.livenesscheck.liveness.SegmentPhoto;
import com.bribetra.android.dot.face.livenesscheck.model.LivenessConfiguration;
import com.bribetra.android.dot.face.utils.QueuedLiveData;
import com.bribetra.android.dot.face.utils.SingleEventLiveData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LivenessCheckViewModel extends AndroidViewModel {
    private final LivenessCheckArguments arguments;

    private final SingleEventLiveData<PositionSegment> segmentLiveness;
    private final SingleEventLiveData<LivenessCheckResult> checkResult;
    private final SingleEventLiveData<LivenessCheckResult> resultData;
    private final MutableLiveData<DotEvent> cameraStatus;
    private final SingleEventLiveData<FaceLivenessState> faceState;

    private final Camera.PreviewCallback previewCallback;
    private final CameraController.Listener cameraListener;

    private final LivenessController.LivenessListener controllerListener;

    /**
     * Guards controller and released, which are touched from the executor thread, the preview
     * callback thread, and callers of start, stop and release.
     */
    private final Object lock = new Object();

    private final LivenessConfiguration livenessModel;
    /**
     * Volatile so the unlocked null check in onPreviewFrame sees the latest value. It is null
     * before startController has run and after release.
     */
    private volatile LivenessController controller;

    /**
     * release sets this and start clears it. startController checks it, so a build queued just
     * before release never creates a controller after it.
     */
    private boolean released;

    private final ExecutorService executor;

    /**
     * Copied into every Photo as the frame rotation. It is read and written without the lock.
     */
    private int rotation;

    /**
     * Cached between frames and rebuilt only when the preview image size changes.
     */
    private PreviewConfig previewConfig;

    public LivenessCheckViewModel(Application application, LivenessCheckArguments arguments) {
        super(application);
        this.arguments = arguments;
        this.executor = Executors.newSingleThreadExecutor();
        this.cameraStatus = new QueuedLiveData<>();
        this.resultData = new SingleEventLiveData<>();
        this.segmentLiveness = new SingleEventLiveData<>();
        this.checkResult = new SingleEventLiveData<>();
        this.faceState = new SingleEventLiveData<>();

        // One callback instance, handed to the camera on every openCamera call, that forwards
        // frames to onPreviewFrame.
        this.previewCallback = (data, camera) -> onPreviewFrame(data, camera);

        // Maps each camera outcome to its own DotEvent type. postValue allows these callbacks to
        // arrive on any thread.
        this.cameraListener = new CameraController.Listener() {
            @Override
            public void onOpenSuccess(Camera.Size previewSize) {
                cameraStatus.postValue(DotEvent.of(DotEvent.EventType.CAMERA_OPEN_SUCCESS));
            }

            @Override
            public void onOpenFail() {
                cameraStatus.postValue(DotEvent.of(DotEvent.EventType.CAMERA_OPEN_FAIL));
            }

            @Override
            public void onReleaseSuccess() {
                cameraStatus.postValue(DotEvent.of(DotEvent.EventType.CAMERA_RELEASE_SUCCESS));
            }

            @Override
            public void onReleaseFail() {
                cameraStatus.postValue(DotEvent.of(DotEvent.EventType.CAMERA_RELEASE_FAIL));
            }
        };

        // Built once from the arguments. The same configuration object is passed to every new
        // controller and to every restart in onNoFace.
        livenessModel = new LivenessConfiguration();
        livenessModel.setSegments(arguments.getSegmentList());
        livenessModel.setTolerance(arguments.getMinFaceSizeRatio());
        livenessModel.setThreshold(arguments.getMaxFaceSizeRatio());
        livenessModel.setSampleCount(arguments.getMinValidSegmentCount());
        livenessModel.setConfidence(arguments.getProximityTolerance());

        // Each failure callback posts a LivenessCheckResult with its own state code. Only
        // onLivenessDone carries a score and segment photos.
        controllerListener = new LivenessController.LivenessListener() {
            @Override
            public void onLivenessFailed() {
                checkResult.postValue(new LivenessCheckResult(LivenessCheckResult.State.FAILED_EYES_NOT_DETECTED));
            }

            @Override
            public void onLivenessDone(float score, List<SegmentPhoto> segmentPhotos) {
                checkResult.postValue(new LivenessCheckResult(LivenessCheckResult.State.DONE, score, segmentPhotos));
            }

            @Override
            public void onFaceStateChanged(FaceLivenessState state) {
                faceState.postValue(state);
            }

            @Override
            public void onSegmentStarted(PositionSegment segment) {
                segmentLiveness.postValue(segment);

            }

            @Override
            public void onTrackerStopped() {
                checkResult.postValue(new LivenessCheckResult(LivenessCheckResult.State.FAILED_FACE_TRACKING_FAILED));
            }

            @Override
            public void onNoFace() {
                // Restarts the current controller with the same configuration instead of posting a
                // result. The lock keeps this from racing release, which nulls the controller.
                synchronized (lock) {
                    if (controller != null) {
                        controller.start(livenessModel);
                    }
                }
            }

            @Override
            public void onSegmentsExhausted() {
                checkResult.postValue(new LivenessCheckResult(LivenessCheckResult.State.FAILED_NO_MORE_SEGMENTS));
            }
        };
    }

    private void onPreviewFrame(byte[] data, Camera camera) {
        // Early exit that avoids building a Photo when no controller exists. The check is repeated
        // under the lock because release can clear the controller in between.
        if (controller == null) {
            return;
        }

        ImageSize currentPreviewImageSize = CameraController.getInstance().getPreviewImageSize();

        // The comparison is by reference, so a different ImageSize object from getPreviewImageSize
        // triggers a rebuild.
        if (previewConfig == null || previewConfig.imageSize != currentPreviewImageSize) {
            previewConfig = PreviewConfig.createUnscaledPreviewConfig(currentPreviewImageSize);
        }

        Photo photo = new Photo(data, previewConfig, rotation, CameraController.getInstance().getPreviewFormat());

        synchronized (lock) {
            if (controller != null) {
                controller.processPhoto(photo, null);
            }
        }
    }

    /**
     * Runs on the single-thread executor. Holding the lock keeps release from interleaving with
     * construction and tracker setup.
     */
    private void startController() {
        synchronized (lock) {
            if (released) {
                return;
            }
            controller = new LivenessController(controllerListener, livenessModel);
            controller.initTracker();
        }
    }

    public LiveData<DotEvent> getCameraStatus() {
        return cameraStatus;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread, unlike the postValue calls
     * used elsewhere.
     */
    public void setResult(LivenessCheckResult result) {
        this.resultData.setValue(result);
    }

    public LiveData<FaceLivenessState> getFaceState() {
        return faceState;
    }

    public LiveData<LivenessCheckResult> getCheckResult() {
        return checkResult;
    }

    public LiveData<PositionSegment> getSegmentLiveness() {
        return segmentLiveness;
    }

    public LiveData<LivenessCheckResult> getResultData() {
        return resultData;
    }

    /**
     * After onCleared has shut the executor down, this returns without doing anything. Otherwise
     * released is cleared before the build is queued, so startController does not bail out.
     */
    public void start() {
        synchronized (lock) {
            if (executor.isShutdown()) {
                return;
            }
            released = false;
        }
        executor.execute(this::startController);
    }

    /**
     * Only signals the controller. The controller stays in place, so preview frames keep reaching
     * it.
     */
    public void stop() {
        synchronized (lock) {
            if (controller != null) {
                controller.onTransitionFinished();
            }
        }
    }

    public void openCamera() {
        CameraController.getInstance().openAsync(arguments.getCameraId(),
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                arguments.getPreferredCameraSize(),
                previewCallback,
                cameraListener);
    }

    /**
     * Sets released first, so a startController still waiting in the queue will not run. The
     * camera is then released outside the lock.
     */
    public void release() {
        synchronized (lock) {
            released = true;
            if (controller != null) {
                controller.stop();
                controller = null;
            }
        }

        CameraController.getInstance().releaseAsync(null);
    }

    @Override
    protected void onCleared() {
        // shutdown lets tasks already queued finish, and every later start call returns early.
        executor.shutdown();
        super.onCleared();
    }
}
