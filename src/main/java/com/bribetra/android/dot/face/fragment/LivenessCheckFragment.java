package com.bribetra.android.dot.face.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bribetra.android.commons.Logger;
import com.bribetra.android.commons.camera.GetCameraInfoException;
import com.bribetra.android.commons.camera.legacy.CameraUtils;
import com.bribetra.android.commons.camera.view.CameraTransparentSurfaceView;
import com.bribetra.android.dot.face.R;
import com.bribetra.android.dot.face.LogTag;
import com.bribetra.android.dot.face.dto.LivenessCheckArguments;
import com.bribetra.android.dot.face.capture.LivenessCheckViewModel;
import com.bribetra.android.dot.face.capture.LivenessCheckViewModelFactory;
import com.bribetra.android.dot.face.settings.AnimationSettings;
import com.bribetra.android.dot.face.livenesscheck.LivenessCheckResult;
import com.bribetra.android.dot.face.livenesscheck.dot.BaseDotView;
import com.bribetra.android.dot.face.livenesscheck.dot.CrossFadeDotView;
import com.bribetra.android.dot.face.livenesscheck.dot.DotView;
import com.bribetra.android.dot.face.livenesscheck.dot.ImageDotView;
import com.bribetra.android.dot.face.livenesscheck.dot.MovingDotView;
import com.bribetra.android.dot.face.livenesscheck.controller.FaceLivenessState;
import com.bribetra.android.dot.face.livenesscheck.liveness.PositionSegment;
import com.bribetra.android.dot.face.livenesscheck.liveness.SegmentPhoto;
import com.bribetra.android.dot.face.utils.Utils;

import java.util.List;

/**
 * Fragment which is designed to handle all the heavy lifting of liveness check by
 * providing abstract methods and handling the UI.
 * You just have to implement all the "onLivenessX" methods to handle the
 * resulting event. This fragment is also handling camera permission request and some corner cases
 * when no camera permission was granted.
 */
public abstract class LivenessCheckFragment extends Fragment {

    /**
     * Key for instance of {@link LivenessCheckArguments}.
     */
    @NonNull
    public static final String ARGUMENTS = "arguments";

    /**
     * PermissionID which is passed to {@link #requestPermissions(String[], int)}.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;

    /**
     * Tag used for log messages.
     */
    private static final String TAG = LogTag.createTag(LivenessCheckFragment.class);

    /**
     * View which contains {@link #cameraTransparentSurfaceView}.
     */
    private FrameLayout cameraFrame;

    /**
     * Surface view with camera input.
     */
    @Nullable
    private CameraTransparentSurfaceView cameraTransparentSurfaceView;

    /**
     * {@link TextView} with instruction text.
     */
    private TextView instructionTextView;

    /**
     * Instance of {@link LivenessCheckViewModel} which drives the liveness check.
     */
    @Nullable
    private LivenessCheckViewModel livenessCheckModel;

    /**
     * Instance of {@link LivenessCheckArguments} with details about which camera and transition view
     * to use.
     */
    @Nullable
    private LivenessCheckArguments arguments;

    /**
     * Instance of transition view which is using {@link #dotSizePixels} and {@link #dotColorResId}.
     */
    private View transitionalView;

    /**
     * Container view inside {@link R.layout#fragment_liveness_check}.
     */
    private ViewGroup livenessCheckFragmentContainer;

    /**
     * Size of dot used in {@link #transitionalView}. Not used if {@link #arguments} has a specific
     * drawable defined.
     */
    private float dotSizePixels;
    /**
     * Color of dot used in {@link #transitionalView}. Not used if {@link #arguments} has a specific
     * drawable defined.
     */
    @ColorRes
    private int dotColorResId;
    /**
     * Color of the background.
     */
    @ColorRes
    private int backgroundColorResId;

    /**
     * Transition view listener which is notified when the transition has finished.
     */
    private final DotView.Listener transitionViewListener = new DotView.Listener() {
        @Override
        public void onFinished() {
            // Waits 150 ms after the dot finishes before stopping the model. A LOST face state in
            // that window removes this callback, so the check then never stops.
            transitionalView.postDelayed(delayedTransitionFinished, 150);
        }
    };

    private void addCameraLayoutToCameraFrameLayoutIfDoesNotExist() throws GetCameraInfoException {
        // The surface view is found by its id, so it is added, and onCameraReady called, at most
        // once while it is attached. onPause removes it, so every resume that opens the camera
        // adds it again and calls onCameraReady again.
        if (cameraFrame.findViewById(R.id.camera_layout) != null) {
            return;
        }

        addSurfaceViewToCameraFrameLayout();
        onCameraReady();
    }

    private void addSurfaceViewToCameraFrameLayout() throws GetCameraInfoException {
        cameraTransparentSurfaceView = new CameraTransparentSurfaceView(
                getActivity(), arguments.getCameraId());

        cameraTransparentSurfaceView.setId(R.id.camera_layout);
        cameraFrame.addView(cameraTransparentSurfaceView);
    }

    private void hideInstructionText() {
        // Alpha 0 hides the text but keeps its layout space, so the other views do not shift.
        instructionTextView.setAlpha(0.f);
    }

    private void onCameraOpenSuccess() {
        try {
            addCameraLayoutToCameraFrameLayoutIfDoesNotExist();
        } catch (GetCameraInfoException e) {
            Logger.e(TAG, "Unable to access camera.", e);
            onCameraAccessFailed();
        }
    }

    /**
     * Called when fragment is unable to access camera information.
     */
    protected abstract void onCameraAccessFailed();

    /**
     * Called when fragment is unable to create and get camera.
     */
    protected abstract void onCameraInitFailed();

    /**
     * Called when fragment was able to successfully create camera instance.
     */
    protected abstract void onCameraReady();

    /**
     * Called when liveness check ends determine that photos are from a live face and
     * it successfully create best photo.
     *
     * @param similarityScore
     *            the score of the liveness check.
     * @param segmentPhotoList
     *            the list of segment photos.
     */
    protected abstract void onLivenessCheckDone(float similarityScore, @NonNull List<SegmentPhoto> segmentPhotoList);

    /**
     * Called when liveness detects cheating attempt and no eyes were found on the photos.
     */
    protected abstract void onLivenessCheckFailedEyesNotDetected();

    /**
     * Called when engine was unable to track user's face and liveness check failed.
     */
    protected abstract void onLivenessCheckFailedFaceTrackingFailed();

    /**
     * Called when liveness did not find all necessary segments (angles) needed to consider live face and pick best photo.
     */
    protected abstract void onLivenessCheckFailedNoMoreSegments();

    /**
     * Called when person changes position in front of the camera.
     *
     * @param positionState
     *            the new state, e.g. OK, LOST, NO_FACE, TOO_CLOSE, TOO_FAR, or LOW_QUALITY_FACE.
     */
    protected abstract void onLivenessStateChange(@NonNull FaceLivenessState positionState);

    /**
     * Called when camera permission was not granted.
     */
    protected abstract void onNoCameraPermission();

    /**
     * Called when fragment does not find a front camera.
     */
    protected abstract void onNoFrontCamera();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are mandatory. Without a LivenessCheckArguments under ARGUMENTS the
        // fragment throws instead of running.
        if (getArguments() != null && getArguments().containsKey(ARGUMENTS)) {
            arguments = (LivenessCheckArguments) getArguments().getSerializable(ARGUMENTS);
        }
        if (arguments == null) {
            throw new IllegalArgumentException("'arguments' cannot be null. " +
                    "You need set fragment arguments with LivenessCheckArguments instance under LivenessCheckFragment.ARGUMENTS key.");
        }
        // A dip value is scaled by screen density, so 20 dp becomes 60 px at density 3.0.
        dotSizePixels = Utils.toPixels(getActivity(), arguments.getDotSize(), TypedValue.COMPLEX_UNIT_DIP);
        // Falls back to the theme's colorAccent when no dot colour is given.
        dotColorResId = arguments.getDotColorResId() != null ? arguments.getDotColorResId() :
                Utils.resolveColorAttrResourceId(getContext(), R.attr.colorAccent);
        // Falls back to white when no background colour is given.
        backgroundColorResId = arguments.getBackgroundColorResId() != null ?
                arguments.getBackgroundColorResId() : android.R.color.white;

        LivenessCheckViewModelFactory factory = new LivenessCheckViewModelFactory(getActivity().getApplication(), arguments);
        int rotation;
        // If the rotation cannot be read, setup stops here and livenessCheckModel stays null.
        // onResume, onPause and startLivenessCheck then do nothing, and no transition view or
        // background is set up.
        try {
            rotation = CameraUtils.calculatePreviewFrameRotationCompensation(getContext(), arguments.getCameraId());
        } catch (GetCameraInfoException e) {
            Logger.e(TAG, "Unable to access camera.", e);
            onCameraAccessFailed();
            return;
        }

        // Scoped to this fragment, so the same model is returned across configuration changes. The
        // factory is used only when no model exists yet.
        livenessCheckModel = new ViewModelProvider(this, factory).get(LivenessCheckViewModel.class);
        livenessCheckModel.setRotation(rotation);
        // Observers are bound to the view lifecycle and are removed when the view is destroyed.
        livenessCheckModel.getCameraStatus().observe(getViewLifecycleOwner(), cameraEvent -> {
            switch (cameraEvent.getType()) {
                case CAMERA_OPEN_FAIL:
                    onCameraInitFailed();
                    break;
                case CAMERA_OPEN_SUCCESS:
                    onCameraOpenSuccess();
                    break;
            }
        });
        livenessCheckModel.getResultData().observe(getViewLifecycleOwner(), new Observer<LivenessCheckResult>() {
            @Override
            public void onChanged(LivenessCheckResult livenessCheckResult) {
                // start() accepts null and then shows the default instruction.
                start(livenessCheckResult);
            }
        });
        livenessCheckModel.getSegmentLiveness().observe(getViewLifecycleOwner(), new Observer<PositionSegment>() {
            @Override
            public void onChanged(PositionSegment positionSegment) {
                ((DotView) transitionalView).moveTo(positionSegment);
            }
        });
        livenessCheckModel.getFaceState().observe(getViewLifecycleOwner(), new Observer<FaceLivenessState>() {
            @Override
            public void onChanged(FaceLivenessState positionState) {
                // Null states are ignored and are not passed to onLivenessStateChange.
                if (positionState == null) {
                    return;
                }
                onLivenessStateChange(positionState);
                switch (positionState) {
                    case NO_FACE:
                    case LOST:
                        // LOST and NO_FACE show the same instruction, but only LOST cancels a
                        // pending delayed stop.
                        if (positionState == FaceLivenessState.LOST) {
                            transitionalView.removeCallbacks(delayedTransitionFinished);
                        }
                        showInstructionText(R.string.dot_liveness_check_instruction_look_straight);
                        break;
                    case OK:
                        hideInstructionText();
                        break;
                    case TOO_CLOSE:
                        showInstructionText(R.string.dot_face_capture_instruction_step_position_too_close);
                        break;
                    case TOO_FAR:
                        showInstructionText(R.string.dot_face_capture_instruction_step_position_too_far);
                        break;
                    case LOW_QUALITY_FACE:
                        showInstructionText(R.string.dot_liveness_check_instruction_low_quality_face);
                        break;
                }
            }
        });
        livenessCheckModel.getCheckResult().observe(getViewLifecycleOwner(), new Observer<LivenessCheckResult>() {
            @Override
            public void onChanged(LivenessCheckResult result) {
                // Result states: 1 done, 2 no more segments, 3 eyes not detected, 4 face tracking
                // failed, 5 no front camera, 6 no camera permission. Any other value is ignored.
                // State 3 is also checked in start().
                switch (result.getState()) {
                    case 1:
                        onLivenessCheckDone(result.getScore(), result.getSegmentPhotoList());
                        break;
                    case 2:
                        onLivenessCheckFailedNoMoreSegments();
                        break;
                    case 3:
                        onLivenessCheckFailedEyesNotDetected();
                        break;
                    case 4:
                        onLivenessCheckFailedFaceTrackingFailed();
                        break;
                    case 5:
                        onNoFrontCamera();
                        break;
                    case 6:
                        onNoCameraPermission();
                        break;
                }
            }
        });

        // Runs after onViewCreated, so the container and the other view fields are already
        // assigned.
        setupLivenessCheckFragmentContainer();
        setupTransitionView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_liveness_check, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (livenessCheckModel == null) {
            return;
        }

        // The surface is removed on pause so that the camera preview is rebuilt with a new view
        // after resume.
        cameraFrame.removeView(cameraTransparentSurfaceView);
        cameraTransparentSurfaceView = null;

        livenessCheckModel.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array means the request was interrupted, so nothing is reported.
        if (permissions.length == 0) {
            return;
        }
        // Checks the permission as it currently stands instead of reading grantResults.
        if (requestCode == PERMISSION_REQUEST_CAMERA && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            onNoCameraPermission();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (livenessCheckModel == null) {
            return;
        }

        // Without the permission, the camera is not opened here. The permission request pauses and
        // then resumes the fragment, and the next onResume opens the camera if access was granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            return;
        }

        livenessCheckModel.openCamera();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        livenessCheckFragmentContainer = view.findViewById(R.id.liveness_check_fragment_container);
        cameraFrame = view.findViewById(R.id.camera_frame);
        instructionTextView = view.findViewById(R.id.instruction);
    }

    protected void restartTransitionView() {
        ((DotView) transitionalView).showAtCenter();
    }

    /**
     * Initiates action to start all logic related with liveness.
     * You can always call this method to restart the liveness check process.
     */
    protected void startLivenessCheck() {
        if (livenessCheckModel == null) {
            return;
        }
        // A null result clears any earlier result. start() treats null as a fresh attempt, so the
        // "no eyes" instruction is not shown.
        livenessCheckModel.setResult(null);
    }

    private Runnable delayedTransitionFinished = new Runnable() {
        @Override
        public void run() {
            // Ends the current pass once the dot transition has completed and the delay has
            // elapsed.
            livenessCheckModel.stop();
        }
    };

    private void setupLivenessCheckFragmentContainer() {
        livenessCheckFragmentContainer.setBackgroundResource(backgroundColorResId);
    }

    private void setupTransitionView() {
        // On API 21 and above, power save mode or disabled system animations give a static
        // ImageDotView, whatever transition type the arguments ask for. isPowerSaveMode needs API
        // 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            if (powerManager.isPowerSaveMode() || !AnimationSettings.isAnimationEnabled(getContext())) {
                transitionalView = new ImageDotView(getContext());
            }
        }
        if (transitionalView == null) {
            // Used only when no static view was chosen above. Transition types other than FADING
            // and MOVING throw.
            switch (arguments.getTransitionType()) {
                case FADING:
                    transitionalView = new CrossFadeDotView(getContext());
                    break;
                case MOVING:
                    transitionalView = new MovingDotView(getContext());
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported transition type value: "
                            + arguments.getTransitionType());
            }
        }
        // A drawable resource from the arguments takes precedence over the computed dot size and
        // colour.
        if (transitionalView instanceof BaseDotView) {
            BaseDotView baseDotView = (BaseDotView) transitionalView;
            if (arguments.getDrawableResId() != null) {
                baseDotView.setup(arguments.getDrawableResId());
            } else {
                baseDotView.createDrawable(dotSizePixels, dotColorResId);
            }
        }
        ((DotView) transitionalView).setListener(transitionViewListener);
        // Index 1 places the dot above the container's first child and below any later children.
        livenessCheckFragmentContainer.addView(transitionalView, 1);
    }

    private void showInstructionText(int textResId) {
        instructionTextView.setText(textResId);
        instructionTextView.setAlpha(1.f);
    }

    private void start(@Nullable LivenessCheckResult result) {
        // state 3: eyes were not detected in the previous attempt
        showInstructionText(result != null && result.getState() == 3
                ? R.string.dot_liveness_check_instruction_watch_object_no_eyes
                : R.string.dot_liveness_check_instruction_watch_object);
        ((DotView) transitionalView).showAtCenter();

        // Fades the instruction from fully visible to hidden. With the 2000 ms start delay and the
        // default 300 ms animator duration, the model starts about 2.3 s after this call, giving
        // the user time to read the text.
        ObjectAnimator animator = ObjectAnimator.ofFloat(instructionTextView, "alpha", 1.f, 0.f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Tracking starts only after the instruction has faded out.
                livenessCheckModel.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setStartDelay(2000L);
        animator.start();
    }
}
