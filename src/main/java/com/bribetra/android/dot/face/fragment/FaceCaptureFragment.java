/*
 * Runs a guided face capture screen: it reads FaceCaptureArguments from the fragment arguments,
 * builds a CaptureViewModel and observes its LiveData streams to show the camera preview, redraw
 * the face overlay and instruction, forward step changes and finish when a face is detected.
 * onViewCreated binds the views before onActivityCreated registers the observers that use them. A
 * CameraLayout is added to the frame only when a camera-open success event arrives, and it is
 * removed on pause or on completion. onResume starts the model only when camera permission is
 * held, and subclasses receive every outcome through the abstract callbacks.
 */
package com.bribetra.android.dot.face.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.commons.camera.CameraHardware;
import com.bribetra.android.commons.camera.DefaultCameraAdapter;
import com.bribetra.android.commons.camera.DefaultCameraHardware;
import com.bribetra.android.commons.camera.GetCameraInfoException;
import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.commons.camera.legacy.CameraUtils;
import com.bribetra.android.commons.camera.view.CameraLayout;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.capture.CaptureViewModel;
import com.bribetra.android.dot.face.capture.CaptureViewModelFactory;
import com.bribetra.android.dot.face.dto.DotEvent;
import com.bribetra.android.dot.face.dto.FaceCaptureArguments;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.facecapture.steps.CaptureStepId;
import com.bribetra.android.dot.face.facemodel.DetectedFace;
import com.bribetra.android.dot.face.utils.Utils;
import com.bribetra.android.dot.face.validation.CaptureSession;
import com.bribetra.android.dot.face.validation.model.FaceCaptureState;
import com.bribetra.android.dot.face.view.OverlayView;

public abstract class FaceCaptureFragment extends Fragment {
    public static final String ARGUMENTS = "arguments";
    private static final String TAG = LogTag.createTag(FaceCaptureFragment.class);
    /**
     * Ratio handed once to OverlayView.setRingSizeRatio in setupPreviewOverlayView.
     */
    private static final float OPTIMAL_EYE_DIST_RATIO = 0.19f;
    /**
     * Delay before a non-instant instruction replaces the one on screen, so each instruction stays
     * up at least this long unless an instant update or IDLE cuts in.
     */
    private static final int MINIMUM_INSTRUCTION_DISPLAY_DURATION_MILLIS = 800;
    /**
     * Request code that onRequestPermissionsResult matches to tell the camera request apart.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;

    private CaptureViewModel faceCaptureModel;
    /**
     * Used only to ask whether the configured camera faces the front; the answer goes into every
     * OverlayView.setFace call.
     */
    private final CameraHardware cameraHardware = new DefaultCameraHardware(new DefaultCameraAdapter());
    private FaceCaptureArguments arguments;

    private FrameLayout cameraFrameLayout;
    private CameraLayout cameraLayout;
    private OverlayView previewOverlayView;
    private TextView instructionTextView;
    private ImageView instructionImageView;

    /**
     * String resource id of the last instruction submitted, which may still be waiting in
     * instructionShowJob; 0 means none, and it forces the next instruction to show instantly.
     */
    private int instructionText;
    /**
     * The pending delayed instruction; it is cancelled before a new one is posted, on an instant
     * update and on IDLE.
     */
    private Runnable instructionShowJob = null;

    protected abstract void onCameraInitFailed();

    protected abstract void onCameraAccessFailed();

    protected abstract void onNoCameraPermission();

    protected abstract void onCaptureSuccess(DetectedFace detectedFace);

    protected abstract void onCaptureStateChange(CaptureStepId captureStepId, Photo photo);

    /**
     * Forwards preview geometry from the CameraLayout to the model; the null check covers
     * callbacks that arrive before the model exists or after onActivityCreated returned early.
     */
    private final CameraLayout.PreviewConfigListener previewConfigListener = new CameraLayout.PreviewConfigListener() {
        @Override
        public void onPreviewConfigChanged(PreviewConfig previewConfig) {
            if (faceCaptureModel != null) {
                faceCaptureModel.setPreviewConfig(previewConfig);
            }
        }
    };


    private void setupPreviewOverlayView() {
        previewOverlayView.setRingSizeRatio(OPTIMAL_EYE_DIST_RATIO);
    }

    /**
     * The payload of a camera-open success event is the preview Camera.Size; a repeated success
     * while the layout is still in the frame adds nothing.
     */
    private void onCameraOpenSuccess(DotEvent event) {
        Camera.Size cameraSize = (Camera.Size) event.getPayload();
        try {
            addCameraLayoutToCameraFrameLayoutIfDoesNotExist(cameraSize);
        } catch (GetCameraInfoException e) {
            Logger.e(TAG, "Unable to access camera.", e);
            onCameraAccessFailed();
        }
    }

    /**
     * FaceCaptureState carries the progress in minWidth, its colour in maxWidth, the instruction
     * text in width, its colour in height and its background in rotation.
     */
    private void updatePreviewOverlayView(FaceCaptureState captureState) {

        // Idle hides the instruction and cancels any pending update so it cannot reappear.
        // instructionText is reset, so the next instruction is shown instantly.
        if (captureState.getStatus() == CaptureSession.CaptureState.IDLE) {
            instructionTextView.setVisibility(View.GONE);

            if (instructionShowJob != null) {
                instructionTextView.removeCallbacks(instructionShowJob);
            }
            instructionText = 0;

            return;
        } else {
            instructionTextView.setVisibility(View.VISIBLE);
        }

        // The overlay receives the state's preview config on every non-idle update, before the
        // face is drawn.
        previewOverlayView.setPreviewConfig(captureState.getPreviewConfig());

        boolean frontFacing = cameraHardware.isFrontFacing(arguments.getCameraId());

        previewOverlayView.setFace(
                captureState.getCenter(),
                captureState.getMinWidth(),
                captureState.getMaxWidth(),
                captureState.getFaceSize(),
                frontFacing
        );

        // Example: CAPTURING is shown at once; the first state after IDLE (instructionText 0) is
        // also instant; any other state is delayed 800 ms, and one that repeats the last text id
        // is dropped in showInstructionDelayed.
        boolean showInstantly = captureState.getStatus() == CaptureSession.CaptureState.CAPTURING || instructionText == 0;
        submitInstruction(
                captureState.getWidth(),
                ContextCompat.getColor(getContext(), captureState.getHeight()),
                captureState.getRotation(),
                showInstantly
        );
    }

    private void submitInstruction(int text, int textColor, int backgroundRes, boolean instantly) {
        if (instantly) {
            showInstructionInstantly(text, textColor, backgroundRes);
        } else {
            showInstructionDelayed(text, textColor, backgroundRes);
        }
    }

    /**
     * Cancelling first stops an older delayed instruction from overwriting this one when its timer
     * fires.
     */
    private void showInstructionInstantly(int textResId, int textColor, int backgroundRes) {
        if (instructionShowJob != null) {
            instructionTextView.removeCallbacks(instructionShowJob);
        }
        updateInstructionTextView(textResId, textColor, backgroundRes);
        instructionText = textResId;
    }

    private void showInstructionDelayed(int textResId, int textColor, int backgroundRes) {
        // Identical text is ignored even if its colour or background differ, so a steady run of
        // the same state does not keep pushing the update back.
        if (textResId == instructionText) {
            return;
        }

        // Recorded before posting, so instructionText can name an instruction that is not yet on
        // screen.
        instructionText = textResId;

        if (instructionShowJob != null) {
            instructionTextView.removeCallbacks(instructionShowJob);
        }

        instructionShowJob = () -> {
            updateInstructionTextView(textResId, textColor, backgroundRes);
        };

        // Example: A is shown, B arrives at t=0 and is posted for t=800; C arrives at t=300, so B
        // is cancelled and C appears at t=1100.
        instructionTextView.postDelayed(instructionShowJob, MINIMUM_INSTRUCTION_DISPLAY_DURATION_MILLIS);
    }

    private void updateInstructionTextView(int textId, int textColor, int backgroundRes) {
        instructionTextView.setBackgroundResource(backgroundRes);
        instructionTextView.setTextColor(textColor);
        instructionTextView.setText(textId);
    }

    private void removeFaceCircle() {
        // Passes progress 100 with the valid colour and a null centre and face size, clearing the
        // face circle.
        previewOverlayView.setFace(null, 100, R.color.dot_face_capture_progress_valid, null, false);
    }

    private void captureDone() {
        // Without the check animation, success is reported immediately and the camera and preview
        // are left running.
        if (!arguments.isShowCheckAnimation()) {
            onCaptureSuccess(faceCaptureModel.getDetectedFace());
            return;
        }
        // The preview is torn down and the model stopped before the check mark is shown.
        cameraFrameLayout.removeView(cameraLayout);
        cameraLayout = null;
        faceCaptureModel.stop();

        removeFaceCircle();

        if (Utils.isAnimationSupported()) {
            instructionImageView.setImageResource(R.drawable.avd_done_big);

            // The inflated drawable may be the platform or the compat animated class depending on
            // the device, so each is started through its own type.
            if (instructionImageView.getDrawable() instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) instructionImageView.getDrawable()).start();
            } else if (instructionImageView.getDrawable() instanceof AnimatedVectorDrawableCompat) {
                ((AnimatedVectorDrawableCompat) instructionImageView.getDrawable()).start();
            }

        } else {
            instructionImageView.setImageResource(R.drawable.ic_done_big);
        }
        // Success is delivered 2000 ms later, after the animation, with the detected face read
        // from the model at that moment.
        instructionImageView.postDelayed(() -> onCaptureSuccess(faceCaptureModel.getDetectedFace()), 2000);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be a Serializable FaceCaptureArguments stored under ARGUMENTS.
        if (getArguments() != null && getArguments().containsKey(ARGUMENTS)) {
            arguments = (FaceCaptureArguments) getArguments().getSerializable(ARGUMENTS);
        }

        // Fails fast, since every later step reads the camera id and options from the arguments.
        if (arguments == null) {
            throw new IllegalArgumentException("'arguments' cannot be null. You need set fragment arguments with FaceCaptureArguments instance under FaceCaptureFragment.ARGUMENTS key.");
        }

        CaptureViewModelFactory faceCaptureModelFactory = new CaptureViewModelFactory(
                getActivity().getApplication(),
                arguments
        );

        int rotation;
        try {
            // If this fails, the method returns before the model is created, leaving
            // faceCaptureModel null so that onResume and onPause do nothing.
            rotation = CameraUtils.calculatePreviewFrameRotationCompensation(getContext(), arguments.getCameraId());
        } catch (GetCameraInfoException e) {
            Logger.e(TAG, "Unable to access camera.", e);
            onCameraAccessFailed();
            return;
        }

        // The provider is scoped to this fragment, so an existing CaptureViewModel is reused and
        // the factory only builds the first one.
        faceCaptureModel = new ViewModelProvider(this, faceCaptureModelFactory).get(CaptureViewModel.class);
        faceCaptureModel.setRotation(rotation);

        // Observers are bound to the view lifecycle and stop with the view; event types other than
        // the two handled are ignored.
        faceCaptureModel.getCameraStatusLiveData().observe(getViewLifecycleOwner(), event -> {
            switch (event.getType()) {
                case CAMERA_OPEN_SUCCESS:
                    onCameraOpenSuccess(event);
                    break;
                case CAMERA_OPEN_FAIL:
                    onCameraInitFailed();
                    break;
            }
        });

        faceCaptureModel.getCaptureStateLiveData().observe(getViewLifecycleOwner(), captureState -> {
            updatePreviewOverlayView(captureState);
        });

        faceCaptureModel.getCaptureStepLiveData().observe(getViewLifecycleOwner(), captureStepInfo -> {
            // A null step is skipped, so subclasses never receive a null step id.
            if (captureStepInfo == null) return;
            onCaptureStateChange(captureStepInfo.getStepId(), captureStepInfo.getPhoto());
        });

        // The trigger's value is ignored; each emission runs captureDone.
        faceCaptureModel.getFaceDetectedTrigger().observe(getViewLifecycleOwner(), ignored -> this.captureDone());

        setupPreviewOverlayView();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_face_capture, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cameraFrameLayout = view.findViewById(R.id.camera_frame);
        previewOverlayView = view.findViewById(R.id.preview_overlay);
        instructionTextView = view.findViewById(R.id.instruction_text);
        instructionImageView = view.findViewById(R.id.instruction_image);
    }

    private void addCameraLayoutToCameraFrameLayout(Camera.Size cameraSize) {
        cameraLayout = new CameraLayout(
                getContext(),
                R.id.camera_layout,
                cameraSize,
                arguments.getCameraId(),
                arguments.getCameraPreviewScaleType(),
                previewConfigListener
        );

        cameraFrameLayout.addView(cameraLayout);
    }

    private void addCameraLayoutToCameraFrameLayoutIfDoesNotExist(Camera.Size cameraSize) {
        // The guard finds an existing preview by the R.id.camera_layout id given to each
        // CameraLayout, so the frame never holds two.
        if (cameraFrameLayout.findViewById(R.id.camera_layout) != null) {
            return;
        }
        addCameraLayoutToCameraFrameLayout(cameraSize);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length == 0) {
            // Interaction was cancelled, no permissions granted
            return;
        }

        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // Checks the current permission state rather than grantResults; denial is reported to
            // the subclass.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                onNoCameraPermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null when onActivityCreated returned early after a camera info failure.
        if (faceCaptureModel == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns without starting; starting the model is left to a later onResume once
            // permission is held.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            return;
        }

        faceCaptureModel.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (faceCaptureModel == null) {
            return;
        }

        // cameraLayout is already null if captureDone removed it, hence the check.
        if (cameraLayout != null) {
            cameraFrameLayout.removeView(cameraLayout);
            cameraLayout = null;
        }

        faceCaptureModel.stop();
    }
}
