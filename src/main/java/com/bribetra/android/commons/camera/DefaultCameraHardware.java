/*
 * Answers camera existence and facing questions using only the adapter's camera count and per-id
 * CameraInfo, so any CameraAdapter implementation can stand behind it.
 */
package com.bribetra.android.commons.camera;

import android.hardware.Camera;

/**
 * <p>
 * Default implementation of {@link CameraHardware}.
 * </p>
 *
 */
public class DefaultCameraHardware implements CameraHardware {

    private final CameraAdapter cameraAdapter;

    public DefaultCameraHardware(CameraAdapter cameraAdapter) {
        this.cameraAdapter = cameraAdapter;
    }

    @Override
    public int getNumberOfCameras() {
        return cameraAdapter.getNumberOfCameras();
    }

    @Override
    public boolean exists(int cameraId) {

        // Valid ids run from 0 to the count minus one; negatives are rejected without querying the
        // adapter.
        if (cameraId < 0) {
            return false;
        }

        int numberOfCameras = cameraAdapter.getNumberOfCameras();

        return (cameraId < numberOfCameras);

    }

    @Override
    public boolean isFrontFacing(int cameraId) {
        return getFacing(cameraId) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(int cameraId) {
        return getFacing(cameraId) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    private int getFacing(int cameraId) {
        Camera.CameraInfo cameraInfo = cameraAdapter.getCameraInfo(cameraId);
        return cameraInfo.facing;
    }

    @Override
    public int getFirstCameraIdWithFacing(int facing) {

        // Scans ids from 0 upward, so the lowest matching id wins; the count is read from the
        // adapter again on each iteration.
        for (int cameraId = 0; cameraId < cameraAdapter.getNumberOfCameras(); cameraId++) {
            if (cameraWithIdHasFacing(cameraId, facing)) {
                return cameraId;
            }
        }

        // Reached when no camera matches, including when the device reports zero cameras.
        throw new IllegalArgumentException("Camera facing " + facing + " is not supported.");

    }

    private boolean cameraWithIdHasFacing(int cameraId, int expectedFacing) {

        int facing = getFacing(cameraId);

        return facing == expectedFacing;

    }

}
