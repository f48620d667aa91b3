/*
 * Connects a SurfaceView's lifecycle to the CameraController singleton: each surface change
 * computes the display rotation compensation for the given camera id and posts a preview start,
 * and destruction posts a preview stop. This class never opens or releases the camera itself.
 */
package com.bribetra.android.commons.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import com.bribetra.android.commons.camera.legacy.CameraUtils;

public class SurfaceHolderCallback implements SurfaceHolder.Callback {

    private final Context context;

    private final int cameraId;

    public SurfaceHolderCallback(Context context, int cameraId) {
        this.context = context;
        this.cameraId = cameraId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // No surface to draw into yet, so nothing is posted.
        if (holder.getSurface() == null) {
            return;
        }

        int previewRotationCompensation = calculatePreviewRotationCompensation();

        CameraController.getInstance().startPreviewAsync(previewRotationCompensation, holder);

    }

    private int calculatePreviewRotationCompensation() {
        return CameraUtils.calculatePreviewRotationCompensation(this.context, this.cameraId);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraController.getInstance().stopPreviewAsync();
    }

}
