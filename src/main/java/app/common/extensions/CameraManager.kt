/*
 * Shorthand for looking up the camera2 CameraManager system service from any Context.
 */
package app.common.extensions

import android.content.Context
import android.hardware.camera2.CameraManager

val Context.cameraManager: CameraManager get() = getSystemService(Context.CAMERA_SERVICE) as CameraManager
