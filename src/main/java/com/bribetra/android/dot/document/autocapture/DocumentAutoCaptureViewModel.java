/*
 * View model that owns camera, detection and capture state for the fragment. It opens the camera
 * through the CameraController singleton with a preview callback. While detectionEnabled is set,
 * each preview frame is wrapped as an Nv21Image with the configured size and rotation and passed
 * to the controller. The controller's detection, stay-still and capture listeners are turned into
 * events on eventLiveData. applyPreviewConfig derives the pixel frames, metering area and
 * placeholder rects, then schedules controller creation on the camera thread handler, which also
 * runs capture requests and resets. detectionEnabled is read and written under lock because
 * preview frames and UI calls arrive on different threads.
 */
package com.bribetra.android.dot.document.autocapture;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.commons.camera.CameraController;
import com.bribetra.android.commons.camera.CameraThreadHolder;
import com.bribetra.android.commons.camera.GetCameraInfoException;
import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.commons.camera.legacy.CameraUtils;
import com.bribetra.android.commons.camera.view.CameraLayout;
import com.bribetra.android.commons.event.BufferedLiveEvent;
import com.bribetra.android.commons.geometry.model.Rect;
import com.bribetra.android.commons.geometry.model.RelativeRect;
import com.bribetra.android.commons.image.model.ImageRotation;
import com.bribetra.android.commons.image.model.Nv21Image;
import com.bribetra.android.dot.document.DocumentTags;
import com.bribetra.android.dot.document.geometry.RelativeRectFitter;
import com.bribetra.android.dot.document.autocapture.dto.DetectionResultForView;
import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureArguments;
import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureHint;
import com.bribetra.android.dot.document.autocapture.evaluate.DocumentAutoCaptureFrameParametersEvaluator;
import com.bribetra.android.dot.document.autocapture.evaluate.PlaceholderEvaluatorFactory;
import com.bribetra.android.dot.document.autocapture.overlay.HintStringResolver;
import com.bribetra.android.dot.document.autocapture.preview.DefaultPreviewCalculator;
import com.bribetra.android.dot.document.autocapture.preview.FrameConverter;
import com.bribetra.android.dot.document.autocapture.preview.model.Preview;
import com.bribetra.android.dot.document.dto.BgraRawImage;
import com.bribetra.android.dot.document.dto.DetectedDocument;
import com.bribetra.android.dot.document.dto.DetectionResult;
import com.bribetra.android.dot.document.image.BgraBitmapConverter;
import com.bribetra.android.dot.document.image.DefaultBgraBitmapConverter;

import java.util.List;

public class DocumentAutoCaptureViewModel extends AndroidViewModel {

    private static final String logTag = DocumentTags.buildTag(DocumentAutoCaptureViewModel.class);

    /**
     * Posted only by applyPreviewConfig. Its value also gates detectFrame, so no frame is
     * processed before the first preview config.
     */
    private final MutableLiveData<PreviewConfig> previewConfigLiveData;
    /**
     * Created as a BufferedLiveEvent. Every event is posted with postValue, so it can be fed from
     * the camera or preview callback threads.
     */
    private final MutableLiveData<DocumentAutoCaptureEvent> eventLiveData;

    private final CameraController.Listener cameraListener;
    private final CameraLayout.PreviewConfigListener previewConfigListener;

    private final DocumentAutoCaptureArguments arguments;
    /**
     * Guards detectionEnabled between the preview-frame path and pause, resume and capture.
     */
    private final Object lock;

    private final BgraBitmapConverter rawImageConverter;

    /**
     * These frame fields are filled by applyPreviewConfig. imageRotation is set by
     * updatePreviewRotation before the camera opens.
     */
    private Rect detectionFrame;
    private Rect imageParametersFrame;
    private RelativeRect cardPlaceholderRect;
    private RelativeRect meteringArea;
    private RelativeRect placeholderFrame;
    private ImageRotation imageRotation;

    private DocumentAutoCaptureController documentAutoCaptureController;

    /**
     * Read and written only inside synchronized (lock).
     */
    private boolean detectionEnabled;

    /**
     * Set on the first detection without misplacement hints and cleared only in onResetDone, so
     * the metering area is applied at most once per reset cycle.
     */
    private boolean stayStillPhase;

    public DocumentAutoCaptureViewModel(Application application, DocumentAutoCaptureArguments arguments) {
        super(application);
        this.arguments = arguments;
        this.previewConfigLiveData = new MutableLiveData<>();
        this.eventLiveData = new BufferedLiveEvent<>();
        this.cameraListener = createCameraListener();
        // CameraLayout receives this reference through getPreviewConfigListener, which routes its
        // configuration into applyPreviewConfig.
        this.previewConfigListener = this::applyPreviewConfig;
        this.lock = new Object();
        this.rawImageConverter = new DefaultBgraBitmapConverter();
    }

    private CameraController.Listener createCameraListener() {
        // Each camera callback becomes an event for the fragment. Only open success carries data,
        // the preview size.
        return new CameraController.Listener() {

            @Override
            public void onOpenFail() {
                eventLiveData.postValue(new DocumentAutoCaptureEvent(DocumentAutoCaptureEvent.EventType.CAMERA_OPEN_FAIL));
            }

            @Override
            public void onOpenSuccess(Camera.Size size) {
                eventLiveData.postValue(new DocumentAutoCaptureEvent(DocumentAutoCaptureEvent.EventType.CAMERA_OPEN_SUCCESS, size));
            }

            @Override
            public void onReleaseFail() {
                eventLiveData.postValue(new DocumentAutoCaptureEvent(DocumentAutoCaptureEvent.EventType.CAMERA_RELEASE_FAIL));
            }

            @Override
            public void onReleaseSuccess() {
                eventLiveData.postValue(new DocumentAutoCaptureEvent(DocumentAutoCaptureEvent.EventType.CAMERA_RELEASE_SUCCESS));
            }

        };
    }

    private DetectionResult filterDetectionResult(@NonNull DetectionResult detectionResult, @NonNull List<DocumentAutoCaptureHint> hints) {
        // When the document is flagged as not detected, its result is replaced by one with no
        // document but the same confidence.
        if (hints.contains(DocumentAutoCaptureHint.DOCUMENT_NOT_DETECTED)) {
            return DetectionResult.of(null, detectionResult.getConfidence());
        }
        return detectionResult;
    }

    private void onCapture(BgraRawImage bgraRawImage, DetectionResult detectionResult) {
        // Detection is disabled before the bitmap conversion, so no further frames go to the
        // controller. It resumes only through resumeDetection, which the fragment calls in
        // start().
        synchronized (lock) {
            disableDetection();
        }
        Bitmap bitmap = rawImageConverter.toBitmap(bgraRawImage);
        DetectedDocument detectedDocument = DetectedDocument.of(bitmap, detectionResult);
        eventLiveData.postValue(new DocumentAutoCaptureEvent(DocumentAutoCaptureEvent.EventType.CAPTURE, detectedDocument));
    }

    private void detectFrame(byte[] nv21RawImageData) {
        PreviewConfig previewConfig = previewConfigLiveData.getValue();
        // Frames arriving before the first preview config, or before the controller has been
        // created on the camera thread, are dropped.
        if (previewConfig == null) {
            return;
        }
        if (documentAutoCaptureController == null) {
            return;
        }
        // The preview image size comes from the config and the rotation was computed when the
        // camera started.
        Nv21Image frame = Nv21Image.of(previewConfig.imageSize, imageRotation, nv21RawImageData);
        documentAutoCaptureController.detect(frame);
    }

    private void onPreviewFrame(byte[] imageData, Camera camera) {
        processFrameIfEnabled(imageData);
    }

    private boolean canEnterStayStill(@NonNull List<DocumentAutoCaptureHint> hints) {
        // For example, with stayStillPhase false and hints empty this returns true, but with hints
        // [DOCUMENT_SMALL] it returns false.
        return !stayStillPhase && !isDocumentMisplaced(hints);
    }

    private void onDetection(DetectionResult result, List<DocumentAutoCaptureHint> hints) {
        // Stay-still entry and metering are handled before the result is posted for the view.
        maybeEnterStayStill(hints);
        postDetectionResult(result, hints);
    }

    private boolean isDocumentMisplaced(@NonNull List<DocumentAutoCaptureHint> hints) {
        return hints.contains(DocumentAutoCaptureHint.DOCUMENT_NOT_DETECTED)
                || hints.contains(DocumentAutoCaptureHint.DOCUMENT_SMALL)
                || hints.contains(DocumentAutoCaptureHint.DOCUMENT_DOES_NOT_FIT_PLACEHOLDER);
    }

    private void processFrameIfEnabled(byte[] imageData) {
        // Only the flag check is held under the lock. Detection runs outside it, so pauseDetection
        // never waits for a frame to finish.
        synchronized (lock) {
            if (!detectionEnabled) {
                return;
            }
        }
        detectFrame(imageData);
    }

    private void postDetectionResult(DetectionResult detectionResult, List<DocumentAutoCaptureHint> hints) {
        DetectionResultForView detectionResultForView = DetectionResultForView.of(
                filterDetectionResult(detectionResult, hints),
                HintStringResolver.resolveHintStringResId(hints)
        );
        eventLiveData.postValue(new DocumentAutoCaptureEvent(DocumentAutoCaptureEvent.EventType.DETECTION, detectionResultForView));
    }

    private void maybeEnterStayStill(@NonNull List<DocumentAutoCaptureHint> hints) {
        // Once the phase is entered, the camera is asked to meter on the placeholder area.
        if (canEnterStayStill(hints)) {
            stayStillPhase = true;
            setMeteringArea();
        }
    }

    private void postStayStillPhaseEnter() {
        eventLiveData.postValue(new DocumentAutoCaptureEvent(DocumentAutoCaptureEvent.EventType.STAY_STILL_PHASE_ENTER));
    }

    private void triggerCapture() {
        // Runs on the camera thread, posted by postCaptureRequest.
        documentAutoCaptureController.requestCapture();
    }

    private void onResetDone() {
        // Clearing the phase lets the next well-placed detection set metering again. After the
        // controller restarts, RESET_DONE makes the fragment call start(), which re-enables
        // detection.
        stayStillPhase = false;
        restartController();
        eventLiveData.postValue(new DocumentAutoCaptureEvent(DocumentAutoCaptureEvent.EventType.RESET_DONE));
    }

    private void openCamera() {
        // The camera delivers each preview frame's NV21 bytes through this callback.
        Camera.PreviewCallback previewCallback = this::onPreviewFrame;
        // The camera opens asynchronously with continuous-video focus, and the outcome is reported
        // through cameraListener as events.
        CameraController
                .getInstance()
                .openAsync(
                        arguments.getCameraId(),
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                        null,
                        previewCallback,
                        cameraListener);
    }

    private void restartController() {
        if (documentAutoCaptureController != null) {
            documentAutoCaptureController.restart();
        }
    }

    private void updatePreviewRotation() {
        // Rotation compensation depends on the camera id. startCamera catches
        // GetCameraInfoException around this call and openCamera.
        imageRotation = ImageRotation.of(
                CameraUtils.calculatePreviewFrameRotationCompensation(
                        getApplication(), arguments.getCameraId()));
    }

    private void setMeteringArea() {
        // Meters on the placeholder frame as computed relative to the full image, using the
        // current rotation.
        CameraController.getInstance().setMeteringAreaAsync(meteringArea, imageRotation);
    }

    private void createController() {
        // Runs on the camera thread and replaces any previous controller. The evaluator judges
        // frames against the placeholder expressed relative to the cropped frame.
        DocumentAutoCaptureFrameParametersEvaluator documentAutoCaptureFrameParametersEvaluator = PlaceholderEvaluatorFactory.of(placeholderFrame).create();
        documentAutoCaptureController = new DefaultDocumentAutoCaptureController.Builder()
                .documentAutoCaptureFrameParametersEvaluator(documentAutoCaptureFrameParametersEvaluator)
                .detectionFrame(detectionFrame)
                .imageParametersFrame(imageParametersFrame)
                .onDetectionListener(this::onDetection)
                .onStayStillPhaseEnterListener(this::postStayStillPhaseEnter)
                .onCaptureListener(this::onCapture)
                .build();
    }

    private void enableDetection() {
        detectionEnabled = true;
    }

    private void disableDetection() {
        detectionEnabled = false;
    }

    public void applyPreviewConfig(PreviewConfig previewConfig) {
        // The calculator maps image size, layout size, rotation and scale type to the full image,
        // cropped, visible and placeholder frames.
        Preview preview = new DefaultPreviewCalculator
                .Builder()
                .build()
                .calculatePreview(previewConfig.imageSize, previewConfig.layoutSize, imageRotation, previewConfig.scaleType);
        // Detection runs on the cropped region in pixels, and image parameters are measured on the
        // placeholder region in pixels.
        detectionFrame = FrameConverter.toPixelRect(preview.getFullImageSize(), preview.getCroppedFrame());
        imageParametersFrame = FrameConverter.toPixelRect(preview.getFullImageSize(), preview.getPlaceholderFrame());
        meteringArea = preview.getPlaceholderFrame();
        // The same placeholder is re-expressed twice: relative to the cropped frame for the
        // evaluator, and relative to the visible frame for the on-screen placeholder view.
        placeholderFrame = RelativeRectFitter.fit(preview.getPlaceholderFrame(), preview.getCroppedFrame());
        cardPlaceholderRect = RelativeRectFitter.fit(preview.getPlaceholderFrame(), preview.getVisibleFrame());

        // The controller is scheduled after every frame is set. The config is posted last, so the
        // fragment's observer reads an up-to-date cardPlaceholderRect.
        scheduleControllerCreation();
        previewConfigLiveData.postValue(previewConfig);
    }

    public LiveData<PreviewConfig> getPreviewConfigLiveData() {
        return previewConfigLiveData;
    }

    public LiveData<DocumentAutoCaptureEvent> getEventLiveData() {
        return eventLiveData;
    }

    public RelativeRect getCardPlaceholderRect() {
        return cardPlaceholderRect;
    }

    public CameraLayout.PreviewConfigListener getPreviewConfigListener() {
        return previewConfigListener;
    }

    public void postCaptureRequest() {
        // Capture requests run on the camera thread, in order with controller creation and resets.
        CameraThreadHolder.getHandler().post(this::triggerCapture);
    }

    public void restart() {
        // Detection is paused, every pending camera-thread task (including queued captures and
        // controller creation) is dropped, and the reset is then posted.
        pauseDetection();
        CameraThreadHolder.getHandler().removeCallbacksAndMessages(null);
        CameraThreadHolder.getHandler().post(this::onResetDone);
    }

    public void scheduleControllerCreation() {
        CameraThreadHolder.getHandler().post(this::createController);
    }

    public void startCamera() {
        try {
            updatePreviewRotation();
            openCamera();
        } catch (GetCameraInfoException e) {
            Logger.e(logTag, "Unable to access camera.", e);
            eventLiveData.postValue(new DocumentAutoCaptureEvent(DocumentAutoCaptureEvent.EventType.CAMERA_ACCESS_FAIL));
        }
    }

    public void resumeDetection() {
        synchronized (lock) {
            enableDetection();
        }
    }

    public void releaseCamera() {
        // Passing a null listener means the release outcome produces no event.
        CameraController.getInstance().releaseAsync(null);
    }

    public void pauseDetection() {
        synchronized (lock) {
            disableDetection();
        }
    }
}
