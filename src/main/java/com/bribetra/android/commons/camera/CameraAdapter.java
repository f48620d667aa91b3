package com.bribetra.android.commons.camera;

import android.hardware.Camera;

/**
 * <p>
 * Facade for {@link Camera} class.
 * </p>
 *
 */
public interface CameraAdapter {

    /**
     * Returns the CameraInfo describing the camera with the given id.
     */
    Camera.CameraInfo getCameraInfo(int cameraId);

    int getNumberOfCameras();

}
