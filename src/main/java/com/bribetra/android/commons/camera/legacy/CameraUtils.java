/*
 * Computes how many degrees a legacy camera's image must be turned to match the current display
 * rotation. Each public method reads Camera.CameraInfo for the id, wrapping any RuntimeException
 * in GetCameraInfoException, and then combines the sensor's orientation with the display rotation
 * from calculateDeviceRotationDegrees. The two methods differ only for front-facing cameras: the
 * preview result negates the sum to undo mirroring, while the frame result keeps it.
 */
package com.bribetra.android.commons.camera.legacy;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.bribetra.android.commons.camera.GetCameraInfoException;

public class CameraUtils {

    /**
     * Rotation to apply to the on-screen preview; throws IllegalArgumentException for a facing
     * value other than back or front.
     */
    public static int calculatePreviewRotationCompensation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            throw new GetCameraInfoException(e);
        }

        int deviceRotationDegrees = calculateDeviceRotationDegrees(context);

        int result;
        switch (info.facing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                // Adding 360 keeps the result non-negative, e.g. orientation 90 with display 270
                // gives (90 - 270 + 360) % 360 = 180.
                result = (info.orientation - deviceRotationDegrees + 360) % 360;
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                // Front cameras mirror, so the angle is negated, and the outer % 360 turns 360
                // into 0, e.g. orientation 270 with display 0 gives (360 - 270) % 360 = 90.
                result = (360 - (info.orientation + deviceRotationDegrees) % 360) % 360;
                break;
            default:
                throw new IllegalArgumentException("Camera facing " + info.facing + " is not supported.");
        }
        return result;
    }

    /**
     * Rotation for the raw preview frames, as opposed to the on-screen preview; it matches
     * calculatePreviewRotationCompensation for back cameras.
     */
    public static int calculatePreviewFrameRotationCompensation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            throw new GetCameraInfoException(e);
        }

        int deviceRotationDegrees = calculateDeviceRotationDegrees(context);

        int result;
        switch (info.facing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                result = (info.orientation - deviceRotationDegrees + 360) % 360;
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                // No negation here, e.g. orientation 270 with display 90 gives 0, and with display
                // 0 gives 270.
                result = (info.orientation + deviceRotationDegrees) % 360;
                break;
            default:
                throw new IllegalArgumentException("Camera facing " + info.facing + " is not supported.");
        }
        return result;
    }

    /**
     * Maps the default display's Surface.ROTATION_* constant to degrees; any other value throws
     * IllegalStateException.
     */
    private static int calculateDeviceRotationDegrees(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                throw new IllegalStateException();
        }
        return degrees;
    }

}
