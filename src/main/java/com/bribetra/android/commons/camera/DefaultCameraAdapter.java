/*
 * Forwards both queries straight to the static Camera methods, creating a fresh CameraInfo for
 * each getCameraInfo call and letting Camera fill it in.
 */
package com.bribetra.android.commons.camera;

import android.hardware.Camera;

/**
 * <p>
 * Default implementation of {@link CameraAdapter}.
 * </p>
 *
 */
public class DefaultCameraAdapter implements CameraAdapter {

    @Override
    public Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo;
    }

    @Override
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

}
