package com.bribetra.android.commons.camera;

/**
 * <p>
 * Hardware capabilities check for cameras.
 * </p>
 *
 */
public interface CameraHardware {

    /**
     * Returns the number of cameras available on this device.
     */
    int getNumberOfCameras();

    /**
     * Whether camera with specified id exists.
     *
     * @param cameraId
     * Id of camera.
     */
    boolean exists(int cameraId);

    /**
     * <p>
     * Returns id for the first camera with specified facing, or throws {@link IllegalArgumentException}.
     * </p>
     *
     * @param facing
     * Camera's facing.
     */
    int getFirstCameraIdWithFacing(int facing);

    /**
     * Whether camera is front facing.
     *
     * @param cameraId
     * Id of camera.
     */
    boolean isFrontFacing(int cameraId);

    /**
     * Whether camera is back facing.
     *
     * @param cameraId
     * Id of camera.
     */
    boolean isBackFacing(int cameraId);

}
