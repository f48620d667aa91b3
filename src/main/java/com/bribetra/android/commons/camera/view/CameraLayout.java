/*
 * A ViewGroup that holds one SurfaceView for the camera preview and sizes it according to a
 * ScaleType. On each layout pass it computes the preview rotation compensation, and for quarter
 * turns it swaps the preview size before fitting it into this view with PreviewUtils. It then
 * places the SurfaceView at the resulting bounds, reports a PreviewConfig to the listener, and
 * pushes the compensation to the CameraController singleton. Camera surface events go to a
 * SurfaceHolderCallback bound to the same camera id.
 */
package com.bribetra.android.commons.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.bribetra.android.commons.camera.CameraController;
import com.bribetra.android.commons.camera.PreviewConfig;
import com.bribetra.android.commons.camera.SurfaceHolderCallback;
import com.bribetra.android.commons.camera.legacy.CameraUtils;
import com.bribetra.android.commons.camera.legacy.PreviewUtils;
import com.bribetra.android.commons.camera.model.ScaleType;
import com.bribetra.android.commons.geometry.model.Rect;
import com.bribetra.android.commons.image.model.ImageSize;

public class CameraLayout extends ViewGroup {

    private final int cameraId;
    private final ScaleType scaleType;
    private final ImageSize previewImageSize;
    private final PreviewConfigListener listener;
    private final SurfaceView surfaceView;
    private Integer previewRotationCompensation;

    /**
     * The Camera.Size is turned into an ImageSize, so a non-positive preview dimension throws
     * IllegalArgumentException here.
     */
    public CameraLayout(Context context, int id, Camera.Size previewImageSize, int cameraId, ScaleType scaleType, PreviewConfigListener listener) {
        super(context);

        setId(id);
        this.cameraId = cameraId;
        this.surfaceView = new SurfaceView(context);
        this.scaleType = scaleType;

        this.previewImageSize = ImageSize.of(previewImageSize.width, previewImageSize.height);
        this.listener = listener;

        SurfaceHolderCallback surfaceHolderCallback = new SurfaceHolderCallback(getContext(), cameraId);
        surfaceView.getHolder().addCallback(surfaceHolderCallback);

        addView(surfaceView);
    }

    /**
     * The surface is repositioned on every layout pass, so rotation changes that relayout the view
     * are reflected in both the config and the controller.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Rect surfaceViewRect = null;
        int previewRotationCompensation = calculatePreviewRotationCompensation();
        PreviewConfig previewConfig;

        switch (scaleType) {
            case CENTER_CROP:
                previewConfig = PreviewUtils.calculateCenterCropConfig(this,
                        PreviewUtils.calculateTransformedImageSize(previewImageSize, previewRotationCompensation));
                // For center crop the surface is laid out at the oversized bounds, which can
                // extend past this view on one axis.
                surfaceViewRect = previewConfig.bounds;
                // The listener receives a copy built from the untransformed preview size and the
                // visible window, not the oversized surface bounds.
                previewConfig = previewConfig.copy(previewImageSize, PreviewUtils.calculateCroppedPreviewRectangle(this, surfaceViewRect));
                listener.onPreviewConfigChanged(previewConfig);
                break;

            case CENTER_INSIDE:
                previewConfig = PreviewUtils.calculateCenterInsideConfig(this,
                        PreviewUtils.calculateTransformedImageSize(previewImageSize, previewRotationCompensation));
                previewConfig = previewConfig.copy(previewImageSize);
                // Here the bounds are read after the copy, and the surface sits inside the
                // letterboxed area.
                surfaceViewRect = previewConfig.bounds;
                listener.onPreviewConfigChanged(previewConfig);
                break;
        }

        surfaceView.layout(surfaceViewRect.getLeft(), surfaceViewRect.getTop(), surfaceViewRect.getRight(), surfaceViewRect.getBottom());

        // The compensation is passed on after the surface is positioned.
        CameraController.getInstance().changePreviewRotationCompensation(previewRotationCompensation);
    }

    private int calculatePreviewRotationCompensation() {
        return CameraUtils.calculatePreviewRotationCompensation(getContext(), cameraId);
    }

    public interface PreviewConfigListener {

        void onPreviewConfigChanged(PreviewConfig previewConfig);

    }

}
