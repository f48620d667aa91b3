/*
 * Runs a camera preview through a face tracker and publishes the results as LiveData for a UI.
 * Preview frames reach onPreviewFrame, which wraps them in a Photo and passes them to the
 * FaceTracker. The tracker's listener posts the detected faces to getFaces(). When
 * requestCapture() has been called, it also posts a single DetectedFace built from the first face.
 * Camera open and release outcomes are posted as DotEvents. startCamera() creates the tracker and
 * stopCamera() closes it, both under frameLock, so the preview thread never calls a tracker that
 * is being closed. setPreviewConfig and setPreviewOrientation must be called before frames arrive,
 * because each Photo is built from them.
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
import com.bribetra.android.dot.face.dto.DotEvent;
import com.bribetra.android.dot.face.dto.FaceCaptureSimpleArguments;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.facemodel.DetectedFace;
import com.bribetra.android.dot.face.imaging.PhotoConverter;
import com.bribetra.android.dot.face.utils.QueuedLiveData;
import com.bribetra.android.dot.face.utils.SingleEventLiveData;
import com.bribetra.android.dot.face.validation.model.DetectedFace2;
import com.bribetra.android.dot.face.validation.model.FaceTracker;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.iface.Face;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceCaptureSimpleViewModel extends AndroidViewModel {
    private static final String LOG_TAG = LogTag.createTag(FaceCaptureSimpleViewModel.class);

    /**
     * Posts one DetectedFace per capture request. Observers use getDetectedFace() to receive the
     * captured image and face data.
     */
    private final SingleEventLiveData<DetectedFace> detectedFace;
    /**
     * Holds the latest tracker result: the face list, or null when a frame had no face.
     */
    private final MutableLiveData<List<DetectedFace2>> faceDetections;
    private final MutableLiveData<DotEvent> cameraEvents;

    private final FaceCaptureSimpleArguments arguments;

    private PreviewConfig previewConfig;
    /**
     * Read from the preview thread and written through the setter, with no lock or volatile.
     */
    private int previewOrientation;

    private final AtomicBoolean trackingEnabled;
    private final AtomicBoolean captureRequested;

    /**
     * Counts dropped start-up frames. It is a field and stopCamera() does not reset it, so only
     * the first ten frames after construction are dropped.
     */
    private int frameSkipCount = 0;

    private FaceTracker faceTracker;
    private final Object frameLock = new Object();

    public FaceCaptureSimpleViewModel(Application application, FaceCaptureSimpleArguments arguments) {
        super(application);

        this.arguments = arguments;

        cameraEvents = new QueuedLiveData<>();

        faceDetections = new MutableLiveData<>();
        detectedFace = new SingleEventLiveData<>();

        // Turns each camera callback into a DotEvent on cameraEvents. Every callback uses
        // postValue, so the listener can be called from any thread.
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
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // skip the first frames
                if(frameSkipCount < 10) {
                    // Frames 1 to 10 only raise the counter. Frame 11 is the first one to be
                    // tracked.
                    frameSkipCount++;
                    return;
                }
                // Ends early between stopCamera() and the next startCamera(), so no Photo is built
                // while tracking is off.
                if (!trackingEnabled.get()) {
                    return;
                }
                // create photo
                final Photo photo = new Photo(data, previewConfig, previewOrientation, CameraController.getInstance().getPreviewFormat());

                // process photo
                synchronized (frameLock) {
                    // faceTracker is null before startCamera() and after stopCamera(). Checking it
                    // inside frameLock keeps processFrame off a tracker that close() has already
                    // released.
                    if (faceTracker != null) {
                        faceTracker.processFrame(photo);
                    }
                }
            }
        };

        faceTrackerListener = new FaceTracker.FaceListener() {
            @Override
            public void onNoFaceDetected(Photo photo) {
                Logger.i(LOG_TAG, "BribetraFaceTrackerListener: Faces NOT found.");
                // A null value tells observers of getFaces() that the last frame had no face,
                // which clears any earlier list.
                faceDetections.postValue(null);
            }

            @Override
            public void onFacesDetected(List<DetectedFace2> faces) {
                Logger.i(LOG_TAG, "BribetraFaceTrackerListener: Faces detected.");

                faceDetections.postValue(faces);

                // Clears the flag atomically, so a single requestCapture() yields at most one
                // DetectedFace even when tracker callbacks come in quick succession. If no face is
                // found, the request stays pending until a frame with faces arrives.
                if (captureRequested.compareAndSet(true, false)) {
                    // Uses the first face of the list and converts its Photo to a raw BGR image,
                    // which is paired with that face's Face data.
                    RawBGRImage rawBGRImage = PhotoConverter.toRawBgrImage(faces.get(0).getPhoto());
                    Face face = faces.get(0).getFace();
                    DetectedFace detectedFace = new DetectedFace(rawBGRImage, face);
                    FaceCaptureSimpleViewModel.this.detectedFace.postValue(detectedFace);
                }
            }
        };

        trackingEnabled = new AtomicBoolean();

        captureRequested = new AtomicBoolean();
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

    public LiveData<DetectedFace> getDetectedFace() {
        return detectedFace;
    }

    public LiveData<List<DetectedFace2>> getFaces() {
        return faceDetections;
    }

    public LiveData<DotEvent> getCameraEvents() {
        return cameraEvents;
    }

    /**
     * Only sets a flag. The capture itself happens on the next onFacesDetected call.
     */
    public void requestCapture() {
        captureRequested.set(true);
    }

    public void startCamera() {
        // Opens the camera asynchronously and requests an 800x600 preview. The tracker below is
        // created right away, before the open result arrives through cameraListener.
        CameraController.getInstance().openAsync(
                arguments.getCameraId(),
                "continuous-video",
                CameraSize.of(800, 600),
                previewCallback,
                cameraListener
        );
        synchronized (frameLock) {
            // Creates a new tracker on each start, using the size ratios from the arguments.
            // trackingEnabled is set last, so the frame gate only opens once the listener is
            // attached.
            faceTracker = new FaceTracker(arguments.getMinFaceSizeRatio(), arguments.getMaxFaceSizeRatio());
            faceTracker.setListener(faceTrackerListener);
            trackingEnabled.set(true);
        }
    }

    public void stopCamera() {
        synchronized (frameLock) {
            // Closes the frame gate before the tracker is closed and cleared, all under frameLock.
            trackingEnabled.set(false);
            if (faceTracker != null) {
                faceTracker.close();
                faceTracker = null;
            }
        }
        CameraController.getInstance().releaseAsync(null);
    }
}
