/*
 * Abstract fragment that hosts the camera preview and card placeholder overlay and turns view
 * model events into subclass callbacks. onActivityCreated reads and validates the arguments,
 * builds the view model and observes its preview-config and event live data. onResume checks the
 * camera permission and starts the camera. A CAMERA_OPEN_SUCCESS event adds the CameraLayout,
 * whose preview config listener feeds the view model, and the resulting preview config adds the
 * placeholder view. DETECTION events update the instruction text, and CAPTURE events reach
 * onPhotoCaptured unless restart() has suppressed them until RESET_DONE calls start(). onPause
 * removes both views, stops detection and releases the camera.
 */
package com.bribetra.android.dot.document.autocapture;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.commons.camera.GetCameraInfoException;
import com.bribetra.android.commons.camera.view.CameraLayout;
import com.bribetra.android.commons.image.model.ImageSize;
import com.bribetra.android.dot.document.DocumentTags;
import com.bribetra.android.dot.document.R;
import com.bribetra.android.dot.document.autocapture.dto.DetectionResultForView;
import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureArguments;
import com.bribetra.android.dot.document.autocapture.overlay.CardPlaceholderView;
import com.bribetra.android.dot.document.dto.DetectedDocument;

public abstract class DocumentAutoCaptureFragment extends Fragment {

    /**
     * Key under which the Serializable DocumentAutoCaptureArguments must be stored in the fragment
     * arguments. If it is absent, onActivityCreated throws IllegalArgumentException.
     */
    public static final String ARGUMENTS = "arguments";

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;

    private static final String TAG = DocumentTags.buildTag(DocumentAutoCaptureFragment.class);
    /**
     * Built on each camera open and removed and nulled in onPause, so every resume gets a new
     * preview view.
     */
    private CameraLayout cameraLayout;

    private FrameLayout cameraFrameLayout;
    /**
     * Exists only after the camera layout is attached and a preview config has arrived. It is null
     * before that and after onPause, so callers check for null.
     */
    private CardPlaceholderView cardPlaceholderView;

    private TextView instructionTextView;

    private DocumentAutoCaptureViewModel documentAutoCaptureViewModel;
    private DocumentAutoCaptureArguments arguments;

    /**
     * Gates CAPTURE events. restart() sets it to false and start() sets it back to true, so any
     * capture delivered during a reset is dropped. It starts as true, so the first capture is
     * forwarded without calling start().
     */
    private boolean readyToPropagateCallbacks = true;

    /**
     * The view model's preview config listener is routed to applyPreviewConfig, so this layout is
     * how the view model learns the preview and layout sizes.
     */
    private void addCameraLayoutToCameraFrameLayout(@NonNull Camera.Size previewSize) {
        cameraLayout = new CameraLayout(
                getContext(),
                R.id.camera_layout,
                previewSize,
                arguments.getCameraId(),
                arguments.getCameraPreviewScaleType(),
                documentAutoCaptureViewModel.getPreviewConfigListener());
        cameraFrameLayout.addView(cameraLayout);
    }

    private void addCameraLayoutToCameraFrameLayoutIfDoesNotExist(@NonNull Camera.Size previewSize) {
        // The view-id check prevents a repeated open-success event from stacking a second preview
        // layout on the frame.
        if (cameraFrameLayout.findViewById(R.id.camera_layout) == null) {
            addCameraLayoutToCameraFrameLayout(previewSize);
        }
    }

    /**
     * getCardPlaceholderRect must already be set. It is, because the view model assigns it in
     * applyPreviewConfig before it posts the config that triggers this method.
     */
    private void addCardPlaceholderViewToCameraFrameLayout(@NonNull ImageSize layoutSizePx) {
        cardPlaceholderView = new CardPlaceholderView(
                getContext(),
                R.id.card_placeholder,
                documentAutoCaptureViewModel.getCardPlaceholderRect(),
                layoutSizePx);
        cameraFrameLayout.addView(cardPlaceholderView);
    }

    private void addCardPlaceholderViewToCameraFrameLayoutIfNeeded(@NonNull ImageSize layoutSizePx) {
        if (shouldBeCardPlaceholderViewAdded()) {
            addCardPlaceholderViewToCameraFrameLayout(layoutSizePx);
        }
    }

    private void observeCameraPreviewConfigLiveData() {
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // no view is added to a dead layout.
        documentAutoCaptureViewModel.getPreviewConfigLiveData().observe(getViewLifecycleOwner(),
                previewConfig -> addCardPlaceholderViewToCameraFrameLayoutIfNeeded(previewConfig.layoutSize));
    }

    private void observeEvent() {
        documentAutoCaptureViewModel.getEventLiveData().observe(getViewLifecycleOwner(), event -> {
            // Release success and release failure are deliberately ignored.
            switch (event.getCode()) {
                case CAMERA_ACCESS_FAIL:
                    onCameraAccessFailed();
                    break;
                case CAMERA_OPEN_FAIL:
                    onCameraInitFailed();
                    break;
                case CAMERA_OPEN_SUCCESS:
                    onCameraOpenSuccess(event);
                    break;
                case CAMERA_RELEASE_SUCCESS:
                    break;
                case CAMERA_RELEASE_FAIL:
                    break;
                case DETECTION:
                    refreshViewsOnDetectionEvent(event);
                    break;
                case CAPTURE:
                    onPhotoCapturedIfReadyToPropagateCallbacks(event);
                    break;
                case STAY_STILL_PHASE_ENTER:
                    refreshViewsOnStayStillPhaseEnterEvent();
                    break;
                // The view model posts RESET_DONE after its camera-thread reset finishes. start()
                // then re-enables capture callbacks and detection.
                case RESET_DONE:
                    start();
                    break;
            }
        });
    }

    private void onCameraOpenSuccess(@NonNull DocumentAutoCaptureEvent event) {
        // The size comes from the view model's camera listener, which passes the preview size as
        // the event data.
        Camera.Size previewSize = (Camera.Size) event.getData();
        try {
            addCameraLayoutToCameraFrameLayoutIfDoesNotExist(previewSize);
            // onAutoCaptureReady runs only after the preview is attached. A GetCameraInfoException
            // from building the layout is reported as an access failure, and no ready callback
            // follows.
            onAutoCaptureReady();
        } catch (GetCameraInfoException e) {
            Logger.e(TAG, "Unable to access camera.", e);
            onCameraAccessFailed();
        }
    }

    private void onPhotoCaptured(DocumentAutoCaptureEvent event) {
        // The views are reset before the subclass callback, so the placeholder goes back to its
        // dashed outline and the hint is hidden while the subclass handles the captured document.
        resetViews();
        onPhotoCaptured((DetectedDocument) event.getData());
    }

    private void onPhotoCapturedIfReadyToPropagateCallbacks(@NonNull DocumentAutoCaptureEvent event) {
        if (readyToPropagateCallbacks) {
            onPhotoCaptured(event);
        }
    }

    private void refreshInstructionTextView(@Nullable @StringRes Integer hint) {
        // A null hint falls back to the hold-still instruction, and the text is made visible on
        // every detection event.
        if (hint != null) {
            instructionTextView.setText(hint);
        } else {
            instructionTextView.setText(R.string.dot_document_auto_capture_instruction_hold_still);
        }
        instructionTextView.setVisibility(View.VISIBLE);
    }

    private void refreshViewsOnDetectionEvent(@NonNull DocumentAutoCaptureEvent event) {
        DetectionResultForView detectionResultForView = (DetectionResultForView) event.getData();
        refreshInstructionTextView(detectionResultForView.getHintStringResId());
    }

    private void refreshViewsOnStayStillPhaseEnterEvent() {
        // May still be null if no preview config has arrived, for example when the stay-still
        // phase is entered right after the camera opens.
        if (cardPlaceholderView != null) {
            cardPlaceholderView.showStayStill();
        }
    }

    private void removeViewsFromCameraFrameLayout() {
        // Both references are nulled so the null checks elsewhere treat the views as absent until
        // the next open and preview config rebuild them.
        cameraFrameLayout.removeView(cameraLayout);
        cameraLayout = null;
        cameraFrameLayout.removeView(cardPlaceholderView);
        cardPlaceholderView = null;
    }

    private void resetViews() {
        if (cardPlaceholderView != null) {
            cardPlaceholderView.showDashedOutline();
        }
        if (instructionTextView != null) {
            instructionTextView.setVisibility(View.GONE);
        }
    }

    private void setDocumentAutoCaptureArguments() {
        // arguments stays null when there is no bundle or no ARGUMENTS key, and the validation
        // step that follows then throws.
        if (getArguments() != null && getArguments().containsKey(ARGUMENTS)) {
            arguments = (DocumentAutoCaptureArguments) getArguments().getSerializable(ARGUMENTS);
        }
    }

    private void setupDocumentAutoCaptureViewModel() {
        // The arguments are passed through the factory to the view model. Because the provider is
        // scoped to this fragment, the same view model is returned when the fragment's view is
        // recreated.
        DocumentAutoCaptureViewModelFactory viewModelFactory = new DocumentAutoCaptureViewModelFactory(getActivity().getApplication(), arguments);
        documentAutoCaptureViewModel = new ViewModelProvider(this, viewModelFactory).get(DocumentAutoCaptureViewModel.class);
        // The observers are registered here, after onViewCreated, so getViewLifecycleOwner and the
        // found views are already available.
        observeCameraPreviewConfigLiveData();
        observeEvent();
    }

    private boolean shouldBeCardPlaceholderViewAdded() {
        // The placeholder is added only after the camera layout exists and only once. For example,
        // with a camera layout present and no placeholder this returns true, and on a second
        // config it returns false.
        if (cameraFrameLayout.findViewById(R.id.camera_layout) == null) {
            return false;
        }
        return cameraFrameLayout.findViewById(R.id.card_placeholder) == null;
    }

    private void validateDocumentAutoCaptureArguments() {
        if (arguments == null) {
            throw new IllegalArgumentException("'arguments' cannot be null. You need set fragment arguments with DocumentAutoCaptureArguments instance under DocumentAutoCaptureFragment.ARGUMENTS key.");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: arguments must be read and validated before the view model is built,
        // because the view model reads the camera id from them.
        super.onActivityCreated(savedInstanceState);
        setDocumentAutoCaptureArguments();
        validateDocumentAutoCaptureArguments();
        setupDocumentAutoCaptureViewModel();
    }

    /**
     * Called when autoCapture is ready to be used.
     * The camera has been accessed successfully and a preview has been created.
     */
    protected abstract void onAutoCaptureReady();

    /**
     * Called when there is a problem accessing camera hardware.
     */
    protected abstract void onCameraAccessFailed();

    /**
     * Called when there is a problem with camera initialization.
     */
    protected abstract void onCameraInitFailed();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_document_auto_capture, container, false);
    }

    /**
     * Called when permission to access the camera is not granted.
     */
    protected abstract void onNoCameraPermission();

    @Override
    public void onPause() {
        super.onPause();
        // documentAutoCaptureViewModel is still null if onActivityCreated has not run, and there
        // is then nothing to pause.
        if (documentAutoCaptureViewModel == null) {
            return;
        }
        // Views are removed first, then frames stop reaching detection, then the camera is
        // released asynchronously.
        removeViewsFromCameraFrameLayout();
        documentAutoCaptureViewModel.pauseDetection();
        documentAutoCaptureViewModel.releaseCamera();
    }

    /**
     * Called after a photo has been captured.
     */
    protected abstract void onPhotoCaptured(DetectedDocument detectedDocument);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array means the permission request was cancelled, and nothing is
        // reported.
        if (permissions.length == 0) {
            return;
        }
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // The current permission state is checked rather than grantResults. Only a denial is
            // reported, and a grant does not start the camera here.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                onNoCameraPermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (documentAutoCaptureViewModel == null) {
            return;
        }
        // Without the permission, this asks for it and skips opening the camera on this resume.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            return;
        }
        // The camera opens asynchronously, and the outcome comes back as a CAMERA_OPEN_SUCCESS or
        // CAMERA_OPEN_FAIL event.
        documentAutoCaptureViewModel.startCamera();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views must be looked up here, because event handlers and
        // shouldBeCardPlaceholderViewAdded use them without null checks.
        cameraFrameLayout = (FrameLayout) view.findViewById(R.id.camera_frame);
        instructionTextView = (TextView) view.findViewById(R.id.instruction);
    }

    /**
     * Posts a capture request on the camera thread.
     */
    protected void postCaptureRequest() {
        // The result arrives later as a CAPTURE event, which is forwarded only while
        // readyToPropagateCallbacks is true.
        documentAutoCaptureViewModel.postCaptureRequest();
    }

    /**
     * Resets the views and restarts the auto capture.
     */
    public void restart() {
        // The flag is cleared before the view model restarts, so a CAPTURE event that is already
        // queued is dropped. The view model then pauses detection, clears the camera thread queue
        // and posts a reset that ends in RESET_DONE.
        readyToPropagateCallbacks = false;
        resetViews();
        documentAutoCaptureViewModel.restart();
    }

    /**
     * Call this method when you are ready to receive onPhotoCaptured events.
     */
    protected void start() {
        // Also runs automatically on RESET_DONE, so after restart() callers do not need to call
        // it.
        readyToPropagateCallbacks = true;
        documentAutoCaptureViewModel.resumeDetection();
    }

}
