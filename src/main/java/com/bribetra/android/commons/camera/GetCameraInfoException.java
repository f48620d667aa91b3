package com.bribetra.android.commons.camera;

/**
 * <p>
 * Wrapper for RuntimeExceptions thrown when invoking {@link android.hardware.Camera#getCameraInfo(int, android.hardware.Camera.CameraInfo) Camera.getCameraInfo(int, CameraInfo)}.
 * </p>
 *
 */
public class GetCameraInfoException extends RuntimeException {

    /**
     * Keeps the original RuntimeException as the cause. The message becomes the cause's
     * toString().
     */
    public GetCameraInfoException(RuntimeException e) {
        super(e);
    }

}
