/*
 * Reports the outcome of face capture to the host activity and then closes it. Each camera failure
 * sets its own result code. On success the cropped face is saved as a JPEG temp file, and a second
 * copy is saved when the avatar checkbox is ticked. Both URIs go back as RecognitionAndAvatar
 * JSON, keyed by its class name.
 */
package com.bribetra.android.dot.fragment

import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import api.gson
import app.ui.registration.RESULT_CAMERA_INIT_FAILED
import com.bribetra.android.dot.face.dto.Photo
import com.bribetra.android.dot.face.facecapture.steps.CaptureStepId
import com.bribetra.android.dot.face.facemodel.DetectedFace
import com.bribetra.android.dot.face.fragment.FaceCaptureFragment
import com.bribetra.fingera.R
import dot.utils.Utils

class FingeraFaceCaptureFragment : FaceCaptureFragment() {

    override fun onCameraInitFailed() {
        activity?.setResult(RESULT_CAMERA_INIT_FAILED)
        activity?.finish()
    }

    override fun onCameraAccessFailed() {
        activity?.setResult(RESULT_FAIL)
        activity?.finish()
    }

    override fun onNoCameraPermission() {
        activity?.setResult(RESULT_NO_CAMERA_PERMISSION)
        activity?.finish()
    }

    override fun onCaptureStateChange(captureStepId: CaptureStepId, photo: Photo) {

    }

    override fun onCaptureSuccess(detectedFace: DetectedFace) {
        val croppedImage = detectedFace.createCroppedImage()

        val uriImage = Uri.fromFile(Utils.getTempFile(context))
        Utils.saveBitmapAsJpeg(croppedImage, uriImage)

        // Stays null when the checkbox is missing or unticked, which RecognitionAndAvatar allows.
        var uriAvatar: Uri? = null

        activity?.run {
            findViewById<CheckBox>(R.id.face_capture_avatar_check)?.let {
                if (it.isChecked) {
                    uriAvatar = Uri.fromFile(Utils.getTempFile(context))
                    Utils.saveBitmapAsJpeg(croppedImage, uriAvatar!!)
                }
            }
        }
        activity?.setResult(
                RESULT_SUCCESS,
                Intent().putExtra(RecognitionAndAvatar::class.java.name, gson.toJson(RecognitionAndAvatar(uriImage, uriAvatar), RecognitionAndAvatar::class.java))
        )
        activity?.finish()
    }

}
