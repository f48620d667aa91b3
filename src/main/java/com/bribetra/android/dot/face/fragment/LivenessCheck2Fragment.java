/*
 * Runs a face capture followed by a dot-following liveness check, and reports each outcome to a
 * subclass through the abstract callbacks at the end. The view lookups in onViewCreated run before
 * onActivityCreated. onActivityCreated then reads the arguments, computes the preview rotation,
 * builds the view model and observes its camera events and capture states. onResume starts the
 * camera once permission is granted, and onPause removes the preview and stops it. A camera-open
 * event adds the preview and fades the overlay. A capture-success event animates the overlays and
 * static dot, then hands over to the transitional dot, whose moves and finish drive the model's
 * liveness run.
 */
package com.bribetra.android.dot.face.fragment;

import static android.Manifest.permission.CAMERA;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.commons.camera.GetCameraInfoException;
import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.commons.camera.legacy.CameraUtils;
import com.bribetra.android.commons.camera.view.CameraLayout;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.capture.LivenessCheck2ViewModel;
import com.bribetra.android.dot.face.capture.LivenessCheck2ViewModelFactory;
import com.bribetra.android.dot.face.dto.DotEvent;
import com.bribetra.android.dot.face.dto.LivenessCheck2Arguments;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.facecapture.steps.CaptureStepId;
import com.bribetra.android.dot.face.facemodel.DetectedFace;
import com.bribetra.android.dot.face.livenesscheck.LivenessCheckResult;
import com.bribetra.android.dot.face.livenesscheck.controller.FaceLivenessState;
import com.bribetra.android.dot.face.livenesscheck.liveness.PositionSegment;
import com.bribetra.android.dot.face.livenesscheck.liveness.SegmentPhoto;
import com.bribetra.android.dot.face.livenesscheck.dot.BaseDotView;
import com.bribetra.android.dot.face.livenesscheck.dot.CrossFadeDotView;
import com.bribetra.android.dot.face.livenesscheck.dot.DotView;
import com.bribetra.android.dot.face.livenesscheck.dot.ImageDotView;
import com.bribetra.android.dot.face.livenesscheck.dot.MovingDotView;
import com.bribetra.android.dot.face.utils.Utils;

import java.util.List;

/**
 * Fragment with face capture view including Liveness Check 2.0 animation.
 * Check fragment code for instructions implementation.
 * <p>
 * This fragment uses dot for Liveness Check instructions.
 */
public abstract class LivenessCheck2Fragment extends Fragment {

    /**
     * Bundle key under which the caller must store a serializable LivenessCheck2Arguments;
     * onActivityCreated throws IllegalArgumentException when it is absent.
     */
    public static final String ARGUMENTS =
            "arguments";

    private static final String TAG =
            LogTag.createTag(LivenessCheck2Fragment.class);

    /**
     * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;

    private ViewGroup livenessCheckFragmentContainer;
    private FrameLayout cameraFrameLayout;
    private CameraLayout cameraLayout;
    private TextView instructionTextView;
    /**
     * Static dot from the layout; faceCaptureDone fades it in and shrinks its width, then hides it
     * when the transitional view takes over.
     */
    private View dotView;
    /**
     * Created in code by setupTransitionalView and always cast to DotView, so whichever class is
     * chosen must implement that interface.
     */
    private View transitionalView;
    private View circleOverlayView;
    private View fullFrameOverlayView;

    /**
     * Stays null if the rotation lookup in onActivityCreated fails, which is why onResume,
     * onPause, startLivenessCheck and the preview listener check it first.
     */
    private LivenessCheck2ViewModel livenessCheck2Model;
    private LivenessCheck2Arguments arguments;

    /**
     * Dot diameter converted from the density-independent size in the arguments; used as the
     * animation target width and for the transitional dot's drawable.
     */
    private float dotSizePixels;

    /**
     * Color resource for both dots; taken from the arguments, or from the theme's colorAccent
     * attribute when none is given.
     */
    private int dotColorResId;

    /**
     * Passes preview configuration changes from the CameraLayout to the model; changes arriving
     * before the model exists are dropped.
     */
    private final CameraLayout.PreviewConfigListener previewConfigListener = new CameraLayout.PreviewConfigListener() {
        @Override
        public void onPreviewConfigChanged(@NonNull PreviewConfig previewConfig) {
            if (livenessCheck2Model == null) {
                return;
            }

            livenessCheck2Model.setPreviewConfig(previewConfig);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments field keeps its previous value when the bundle lacks the key, and the null
        // check below catches the case where it was never set.
        if (getArguments() != null && getArguments().containsKey(ARGUMENTS)) {
            arguments = (LivenessCheck2Arguments) getArguments().getSerializable(ARGUMENTS);
        }

        if (arguments == null) {
            throw new IllegalArgumentException("'arguments' cannot be null. You need set fragment arguments with LivenessCheck2Arguments instance under LivenessCheck2Fragment.ARGUMENTS key.");
        }

        dotSizePixels =
                Utils.toPixels(getActivity(), arguments.getDotSize(), TypedValue.COMPLEX_UNIT_DIP);

        dotColorResId =
                arguments.getDotColorResId() != null ? arguments.getDotColorResId() : Utils.resolveColorAttrResourceId(getContext(), R.attr.colorAccent);

        final LivenessCheck2ViewModelFactory factory = new LivenessCheck2ViewModelFactory(
                getActivity().getApplication(),
                arguments
        );

        final int degrees;

        // The rotation must be known before the model is created; on failure the subclass is told
        // and the method returns, so no model or observers exist and the camera is never started.
        try {
            degrees = CameraUtils.calculatePreviewFrameRotationCompensation(
                    getContext(),
                    arguments.getCameraId()
            );
        } catch (GetCameraInfoException e) {
            Logger.e(TAG, "Unable to access camera.", e);

            onCameraAccessFailed();

            return;
        }

        // Scoped to this fragment through ViewModelProvider, so the same model instance survives a
        // configuration change and keeps its capture progress.
        livenessCheck2Model = new ViewModelProvider(this, factory).get(LivenessCheck2ViewModel.class);
        livenessCheck2Model.setPreviewOrientation(degrees);

        // Observers use the view lifecycle owner, so they are removed when the fragment's view is
        // destroyed.
        livenessCheck2Model.getCameraEvents().observe(getViewLifecycleOwner(), cameraEvent -> {
            switch (cameraEvent.getType()) {
                // The subclass sees the detected face first; the overlay animation that follows
                // ends by starting the liveness check.
                case FACE_CAPTURE_SUCCESS:
                    onCaptureSuccess((DetectedFace) cameraEvent.getPayload());

                    faceCaptureDone();

                    break;
                // The payload is the segment the transitional dot must move to next.
                case LIVENESS_CHECK_START_TRANSITION:
                    final PositionSegment positionSegment = (PositionSegment) cameraEvent.getPayload();

                    ((DotView) transitionalView).moveTo(positionSegment);

                    break;
                case LIVENESS_CHECK_STATE_CHANGED:
                    livenessCheckStateChanged((FaceLivenessState) cameraEvent.getPayload());

                    break;
                case LIVENESS_CHECK_DONE:
                    livenessCheckDone((LivenessCheckResult) cameraEvent.getPayload());

                    break;
                // The payload carries the Camera.Size used to build the preview layout.
                case CAMERA_OPEN_SUCCESS:
                    onCameraOpenSuccess(cameraEvent);

                    break;
                case CAMERA_OPEN_FAIL:
                    onCameraInitFail();

                    break;
            }
        });

        livenessCheck2Model.getCaptureStates().observe(getViewLifecycleOwner(), captureState -> {
            // A null state means no step has been reached yet, so the generic centering prompt is
            // shown.
            if (captureState == null) {

                instructionTextView.setText(R.string.dot_face_capture_instruction_step_position_centering);
                instructionTextView.setVisibility(View.VISIBLE);

                return;
            }

            // getIndex is passed to setText(int), so it must be a string resource id.
            instructionTextView.setText(captureState.getIndex());
            instructionTextView.setVisibility(View.VISIBLE);

            onCaptureStateChange(captureState.getStepPhoto().getStepId(), captureState.getStepPhoto().getPhoto());
        });

        // Both setups need dotSizePixels, dotColorResId and the views bound in onViewCreated, so
        // they run last.
        setupDotView();
        setupTransitionalView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_liveness_check_2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        livenessCheckFragmentContainer = view.findViewById(R.id.liveness_check_fragment_container);
        cameraFrameLayout = view.findViewById(R.id.camera_frame);
        instructionTextView = view.findViewById(R.id.instruction);
        circleOverlayView = view.findViewById(R.id.circle_overlay);
        fullFrameOverlayView = view.findViewById(R.id.full_frame_overlay);
        dotView = view.findViewById(R.id.dot);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (livenessCheck2Model == null) {
            return;
        }

        // Without permission the request is sent and nothing starts; onRequestPermissionsResult
        // never starts the camera, so startCamera only happens on a later onResume.
        if (ContextCompat.checkSelfPermission(getContext(), CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{CAMERA}, PERMISSION_REQUEST_CAMERA);

            return;
        }

        livenessCheck2Model.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (livenessCheck2Model == null) {
            return;
        }

        // Removing the preview lets the next CAMERA_OPEN_SUCCESS build a fresh CameraLayout,
        // because the add step skips work when a view with that id is still present.
        cameraFrameLayout.removeView(cameraLayout);

        cameraLayout = null;

        livenessCheck2Model.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array means the request was interrupted, so nothing is reported.
        if (permissions.length == 0) {
            return;
        }

        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                // Checks the current permission state instead of grantResults; a denial goes to
                // the subclass callback.
                if (ContextCompat.checkSelfPermission(getContext(), CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    onNoCameraPermission();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Plays four animations together for 1000 ms: the circle overlay fades out, the full-frame
     * overlay fades in to the configured alpha, and the static dot fades in while its width
     * shrinks to the dot size. The end listener then starts the liveness check.
     */
    private void faceCaptureDone() {
        instructionTextView.setVisibility(View.GONE);

        final ObjectAnimator circleOverlayAlphaAnimator = ObjectAnimator.ofFloat(circleOverlayView, "alpha", 1, 0);
        final ObjectAnimator fullFrameOverlayAlphaAnimator = ObjectAnimator.ofFloat(fullFrameOverlayView, "alpha", 0, arguments.getCameraPreviewOverlayAlpha());
        final ObjectAnimator dotAlphaAnimator = ObjectAnimator.ofFloat(dotView, "alpha", 0, 1);

        // Animates only the width, from the dot's current measured width down to the target; for
        // example, from 600 to 64 pixels over the second.
        final ValueAnimator dotWidthAnimator = ValueAnimator.ofInt(dotView.getMeasuredWidth(), (int) dotSizePixels);
        dotWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int width = (Integer) animation.getAnimatedValue();

                final ViewGroup.LayoutParams layoutParams =
                        dotView.getLayoutParams();

                // Reassigning the layout params on every frame forces a relayout, so the width
                // change is drawn.
                layoutParams.width = width;

                dotView.setLayoutParams(layoutParams);
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                circleOverlayAlphaAnimator,
                fullFrameOverlayAlphaAnimator,
                dotAlphaAnimator,
                dotWidthAnimator
        );

        animatorSet.setDuration(1000);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The static dot is hidden because startLivenessCheck shows the transitional dot
                // at the centre in its place.
                dotView.setVisibility(View.GONE);

                startLivenessCheck();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Shows the watch-object prompt and the transitional dot at the centre. After a 1000 ms delay
     * the prompt fades out, and only when that fade ends does the model start liveness. Called
     * from faceCaptureDone and when the camera reopens after one capture; it does nothing without
     * a model.
     */
    protected void startLivenessCheck() {
        if (livenessCheck2Model == null) {
            return;
        }

        instructionTextView.setText(R.string.dot_liveness_check_instruction_watch_object);
        instructionTextView.setVisibility(View.VISIBLE);
        ((DotView) transitionalView).showAtCenter();

        final ObjectAnimator animatorHideInstruction =
                ObjectAnimator.ofFloat(instructionTextView, "alpha", 1, 0);

        animatorHideInstruction.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                instructionTextView.setVisibility(View.GONE);
                // Restores full alpha after the fade, so the next setVisibility(VISIBLE) on the
                // prompt shows it opaque.
                instructionTextView.setAlpha(1f);

                livenessCheck2Model.startLiveness();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorHideInstruction.setStartDelay(1000);
        animatorHideInstruction.start();
    }

    /**
     * Tints the dot only when its background is a GradientDrawable; any other background keeps its
     * own color.
     */
    private void setupDotView() {
        Drawable drawable =
                dotView.getBackground();

        if (!(drawable instanceof GradientDrawable)) {
            return;
        }

        GradientDrawable gradientDrawable = (GradientDrawable) drawable;

        gradientDrawable.setColor(ContextCompat.getColor(getContext(), dotColorResId));
    }

    /**
     * On API 21 and above, power-save mode always selects ImageDotView and ignores the transition
     * type. Otherwise MOVING and FADING choose their views and any other value throws.
     */
    private void setupTransitionalView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager powerManager =
                    (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);

            if (powerManager.isPowerSaveMode()) {
                transitionalView =
                        new ImageDotView(getContext());
            }
        }

        if (transitionalView == null) {
            switch (arguments.getTransitionType()) {
                case MOVING:
                    transitionalView = new MovingDotView(getContext());
                    break;
                case FADING:
                    transitionalView = new CrossFadeDotView(getContext());
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported transition type value: " + arguments.getTransitionType());
            }
        }

        // Only BaseDotView subclasses get a drawable built from the dot size and color;
        // ImageDotView receives none here unless it extends that class.
        if (transitionalView instanceof BaseDotView) {
            ((BaseDotView) transitionalView).createDrawable(dotSizePixels, dotColorResId);
        }

        ((DotView) transitionalView).setListener(new DotView.Listener() {
            @Override
            public void onFinished() {
                // Waits 150 ms after the dot finishes before pausing liveness on the model.
                transitionalView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        livenessCheck2Model.pauseLiveness();
                    }
                }, 150);
            }
        });

        // Inserted at childCount - 1, so it is drawn just below the container's last child; with 4
        // children it goes in at index 3 and the former last child moves to index 4.
        livenessCheckFragmentContainer.addView(
                transitionalView,
                livenessCheckFragmentContainer.getChildCount() - 1
        );
    }

    /**
     * Any GetCameraInfoException from building the preview is logged and reported through
     * onCameraAccessFailed instead of propagating.
     */
    private void onCameraOpenSuccess(DotEvent cameraEvent) {
        final Camera.Size size = (Camera.Size) cameraEvent.getPayload();

        try {
            addCameraLayoutToCameraFrameLayoutIfDoesNotExist(size);
        } catch (GetCameraInfoException e) {
            Logger.e(TAG, "Unable to access camera.", e);

            onCameraAccessFailed();
        }
    }

    /**
     * Looks up the view by the same id given to CameraLayout, so repeated open events add no
     * second preview and do not replay the overlay animation.
     */
    private void addCameraLayoutToCameraFrameLayoutIfDoesNotExist(Camera.Size previewSize) {
        View existing = cameraFrameLayout.findViewById(R.id.camera_layout);

        if (existing != null) {
            return;
        }

        addCameraLayoutToCameraFrameLayout(previewSize);
        animateFullFrameOverlayView();
    }

    private void addCameraLayoutToCameraFrameLayout(Camera.Size previewSize) {
        cameraLayout = new CameraLayout(
                getContext(),
                R.id.camera_layout,
                previewSize,
                arguments.getCameraId(),
                arguments.getCameraPreviewScaleType(),
                previewConfigListener
        );

        cameraFrameLayout.addView(cameraLayout);
    }

    /**
     * With a capture count of 0, the circle overlay is shown and the full-frame overlay fades from
     * 1 to 0. With a count of 1, the dot width is set directly, the liveness check restarts and
     * the overlay fades to the configured alpha. Any other count throws.
     */
    private void animateFullFrameOverlayView() {
        float alpha = 0f;

        switch (livenessCheck2Model.getCaptureCount()) {
            case 0:
                circleOverlayView.setVisibility(View.VISIBLE);
                break;
            case 1:
                final ViewGroup.LayoutParams layoutParams =
                        dotView.getLayoutParams();

                layoutParams.width = (int) dotSizePixels;

                dotView.setLayoutParams(layoutParams);

                startLivenessCheck();

                alpha = arguments.getCameraPreviewOverlayAlpha();
                break;
            default:
                throw new RuntimeException("Unsupported phase.");
        }

        ObjectAnimator fullFrameOverlayAlphaAnimator =
                ObjectAnimator.ofFloat(fullFrameOverlayView, "alpha", 1, alpha);
        fullFrameOverlayAlphaAnimator.setDuration(1000);
        fullFrameOverlayAlphaAnimator.start();
    }

    /**
     * Maps the numeric result state to callbacks: 1 passes score and photos, 2, 3 and 4 are the
     * three failure cases. Any other value triggers no callback.
     */
    private void livenessCheckDone(LivenessCheckResult result) {
        switch (result.getState()) {
            case 2:
                onLivenessCheckFailNoMoreSegments();
                break;
            case 4:
                onLivenessCheckFailFaceTrackingFailed();
                break;
            case 3:
                onLivenessCheckFailEyesNotDetected();
                break;
            case 1:
                onLivenessCheckDone(result.getScore(), result.getSegmentPhotoList());
                break;
        }
    }

    /**
     * The subclass hears about the state first, then the prompt is updated. States not listed in
     * the switch leave the prompt as it was.
     */
    private void livenessCheckStateChanged(FaceLivenessState faceLivenessState) {
        onLivenessStateChange(faceLivenessState);

        switch (faceLivenessState) {
            case OK:
                // OK hides the prompt, so only positioning or quality problems show text during
                // the check.
                instructionTextView.setVisibility(View.GONE);
                break;
            case TOO_CLOSE:
                instructionTextView.setText(R.string.dot_face_capture_instruction_step_position_too_close);
                instructionTextView.setVisibility(View.VISIBLE);
                break;
            case TOO_FAR:
                instructionTextView.setText(R.string.dot_face_capture_instruction_step_position_too_far);
                instructionTextView.setVisibility(View.VISIBLE);
                break;
            case NO_FACE:
            case LOST:
                instructionTextView.setText(R.string.dot_liveness_check_instruction_look_straight);
                instructionTextView.setVisibility(View.VISIBLE);
                break;
            case LOW_QUALITY_FACE:
                instructionTextView.setText(R.string.dot_liveness_check_instruction_low_quality_face);
                instructionTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called when liveness state change
     *
     * @param faceLivenessState new liveness state
     */
    protected abstract void onLivenessStateChange(FaceLivenessState faceLivenessState);

    /**
     * Triggered when liveness check <b>ended with OK state and a score</b>
     * <p>
     * See {@link LivenessCheckResult#getState()} or {@link LivenessCheckResult#getScore()} for liveness check result.
     *
     * @param score            a liveness score
     * @param segmentPhotoList all liveness photos
     */
    protected abstract void onLivenessCheckDone(float score, List<SegmentPhoto> segmentPhotoList);

    /**
     * Triggered when liveness check <b>cannot track a face</b>
     * <p>
     * See {@link LivenessCheckResult#getState()} for the case.
     */
    protected abstract void onLivenessCheckFailFaceTrackingFailed();

    /**
     * Triggered when liveness check failed to detect and open eyes
     * <p>
     * See {@link LivenessCheckResult#getState()} for the case.
     */
    protected abstract void onLivenessCheckFailEyesNotDetected();

    /**
     * Triggered when liveness check <b>runs out of segments</b>
     * <p>
     * See {@link LivenessCheckResult#getState()} for the case.
     */
    protected abstract void onLivenessCheckFailNoMoreSegments();

    /**
     * When face capture is done and successful, before the liveness check starts
     */
    protected abstract void onCaptureSuccess(DetectedFace detectedFace);

    /**
     * When capture step and state is changed
     *
     * @param stepId capture step id
     * @param photo  captured photo
     */
    protected abstract void onCaptureStateChange(CaptureStepId stepId, Photo photo);

    /**
     * Triggered when the app does not have camera permission
     */
    protected abstract void onNoCameraPermission();

    /**
     * When camera init fails
     */
    protected abstract void onCameraInitFail();

    /**
     * Triggered when camera information cannot be accessed
     */
    protected abstract void onCameraAccessFailed();
}
