package face

import android.Manifest
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.bribetra.android.commons.camera.CameraController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics

/**
 * The device's cameras as Robolectric's shadows serve them: a back camera (id 0) and a front camera
 * (id 1), alike in the legacy and the camera2 API, and the camera permission granted by the user.
 */
object Cameras {

    fun install() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(CameraManager::class.java)
        listOf(Camera.CameraInfo.CAMERA_FACING_BACK to CameraCharacteristics.LENS_FACING_BACK,
            Camera.CameraInfo.CAMERA_FACING_FRONT to CameraCharacteristics.LENS_FACING_FRONT).forEachIndexed { id, (facing, lens) ->
            ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing; it.orientation = 90 })
            shadowOf(manager).addCamera("$id", ShadowCameraCharacteristics.newCameraCharacteristics().also {
                shadowOf(it).set(CameraCharacteristics.LENS_FACING, lens)
            })
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** The camera the app holds open, if any. */
    fun opened(): Camera? = CameraController::class.java.getDeclaredField("camera").let {
        it.isAccessible = true
        it.get(CameraController.getInstance()) as Camera?
    }

    /** Hands one preview frame (NV21 bytes) to the app as the open camera delivers it. */
    fun feed(frame: ByteArray) = shadowOf(opened() ?: throw AssertionError("No camera is open")).invokePreviewCallback(frame)
}
