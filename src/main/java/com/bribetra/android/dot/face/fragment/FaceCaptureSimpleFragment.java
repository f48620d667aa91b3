/*
 * Runs a simpler face capture screen that shares the guided screen's argument, camera and
 * permission wiring but has no instructions. It observes a list of faces, draws them on a
 * FacesOverlayView, and passes each DetectedFace the model emits to onCapture. Subclasses ask for
 * a capture through requestPhoto. The CameraLayout is added on camera-open success and removed on
 * pause, while onResume starts the camera only when permission is held and the model was created.
 */
package com.bribetra.android.dot.face.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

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
import com.bribetra.android.dot.face.capture.FaceCaptureSimpleViewModel;
import com.bribetra.android.dot.face.capture.FaceCaptureSimpleViewModelFactory;
import com.bribetra.android.dot.face.dto.DotEvent;
import com.bribetra.android.dot.face.dto.FaceCaptureSimpleArguments;
import com.bribetra.android.dot.face.dto.Photo;
import com.bribetra.android.dot.face.facemodel.DetectedFace;
import com.bribetra.android.dot.face.view.FacesOverlayView;

public abstract class FaceCaptureSimpleFragment extends Fragment {
    public static final String ARGUMENTS = "arguments";
    private static final String TAG = LogTag.createTag(FaceCaptureSimpleFragment.class);
    private static final int PERMISSION_REQUEST_CAMERA = 0;
    private FaceCaptureSimpleViewModel faceCaptureSimpleModel;
    private FaceCaptureSimpleArguments arguments;

    private FrameLayout cameraFrameLayout;
    private CameraLayout cameraLayout;
    private FacesOverlayView previewOverlayView;
    /**
     * Used only to ask whether the configured camera faces the front, for each overlay redraw.
     */
    private final CameraHardware cameraHardware = new DefaultCameraHardware(new DefaultCameraAdapter());

    protected abstract void onCameraInitFailed();

    protected abstract void onCameraAccessFailed();

    protected abstract void onNoCameraPermission();

    protected abstract void onCapture(DetectedFace detectedFace);

    /**
     * Forwards preview geometry to the model; the null check covers callbacks that arrive before
     * the model exists.
     */
    private final CameraLayout.PreviewConfigListener previewConfigListener = new CameraLayout.PreviewConfigListener() {
        @Override
        public void onPreviewConfigChanged(PreviewConfig previewConfig) {
            if (faceCaptureSimpleModel != null) {
                faceCaptureSimpleModel.setPreviewConfig(previewConfig);
            }
        }
    };

    /**
     * Does nothing before onActivityCreated has built the model, or when it returned early on a
     * camera failure.
     */
    protected void requestPhoto() {
        if (faceCaptureSimpleModel == null) {
            return;
        }

        faceCaptureSimpleModel.requestCapture();
    }

    private void onCameraOpenSuccess(DotEvent event) {
        // The payload of a camera-open success event is the preview Camera.Size used to build the
        // CameraLayout.
        Camera.Size cameraSize = (Camera.Size) event.getPayload();
        try {
            addCameraLayoutToCameraFrameLayoutIfDoesNotExist(cameraSize);
        } catch (GetCameraInfoException e) {
            Logger.e(TAG, "Unable to access camera.", e);
            onCameraAccessFailed();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARGUMENTS)) {
            // The arguments must be a Serializable FaceCaptureSimpleArguments stored under
            // ARGUMENTS.
            arguments = (FaceCaptureSimpleArguments) getArguments().getSerializable(ARGUMENTS);
        }

        if (arguments == null) {
            throw new IllegalArgumentException("'arguments' cannot be null. You need set fragment arguments with FaceCaptureSimpleArguments instance under FaceCaptureSimpleFragment.ARGUMENTS key.");
        }

        FaceCaptureSimpleViewModelFactory faceCaptureSimpleModelFactory = new FaceCaptureSimpleViewModelFactory(
                getActivity().getApplication(),
                arguments
        );

        int rotation;
        try {
            // On failure the method returns before the model is created, so requestPhoto, onResume
            // and onPause all do nothing.
            rotation = CameraUtils.calculatePreviewFrameRotationCompensation(getContext(), arguments.getCameraId());
        } catch (GetCameraInfoException e) {
            Logger.e(TAG, "Unable to access camera.", e);
            onCameraAccessFailed();
            return;
        }

        // The provider is scoped to this fragment, so an existing FaceCaptureSimpleViewModel is
        // reused and the factory only builds the first.
        faceCaptureSimpleModel = new ViewModelProvider(this, faceCaptureSimpleModelFactory).get(FaceCaptureSimpleViewModel.class);
        faceCaptureSimpleModel.setPreviewOrientation(rotation);

        // Only the two camera-open outcomes are handled; other event types are ignored.
        faceCaptureSimpleModel.getCameraEvents().observe(getViewLifecycleOwner(), event -> {
            switch (event.getType()) {
                case CAMERA_OPEN_SUCCESS:
                    onCameraOpenSuccess(event);
                    break;
                case CAMERA_OPEN_FAIL:
                    onCameraInitFailed();
                    break;
            }
        });

        faceCaptureSimpleModel.getFaces().observe(getViewLifecycleOwner(), faces -> {
            // A null list hides the overlay; otherwise all faces are drawn against a preview
            // config taken from the first face's photo.
            if (faces != null) {
                Photo face0Photo = faces.get(0).getPhoto();
                // The config is built from the first photo's preview config and its
                // calculateTransformedImageSize result.
                previewOverlayView.setPreviewConfig(face0Photo.getPreviewConfig().copy(face0Photo.calculateTransformedImageSize()));

                boolean frontFacing = cameraHardware.isFrontFacing(arguments.getCameraId());
                previewOverlayView.setFaces(faces, frontFacing);
            } else {
                previewOverlayView.hideFaces();
            }
        });

        // Each emitted DetectedFace goes straight to onCapture, and the camera is not stopped
        // here.
        faceCaptureSimpleModel.getDetectedFace().observe(getViewLifecycleOwner(), detectedFace -> onCapture(detectedFace));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_face_capture_simple, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cameraFrameLayout = view.findViewById(R.id.camera_frame);
        previewOverlayView = view.findViewById(R.id.preview_overlay);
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
        // Looks up the preview by the R.id.camera_layout id given to each CameraLayout, so
        // repeated success events add only one.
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
            // Reads the current permission state rather than grantResults; denial goes to
            // onNoCameraPermission.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                onNoCameraPermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (faceCaptureSimpleModel == null) {
            return;
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns without starting the camera; a later onResume with permission granted starts
            // it.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            return;
        }

        faceCaptureSimpleModel.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (faceCaptureSimpleModel == null) {
            return;
        }

        // The preview is removed on every pause, and the next camera-open success event adds a new
        // one.
        cameraFrameLayout.removeView(cameraLayout);
        cameraLayout = null;

        faceCaptureSimpleModel.stopCamera();
    }
}
