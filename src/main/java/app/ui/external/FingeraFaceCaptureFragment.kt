/*
 * Turns a successful face capture into an identify request. The full and cropped images are saved
 * as temporary JPEGs, the full one is shown blurred in the host's error image, and the cropped one
 * is sent as Base64. Camera failures set a result code and close the host activity.
 */
package app.ui.external

import android.net.Uri

import app.core.user.UserProfileMsg
import app.send
import app.ui.registration.RESULT_CAMERA_INIT_FAILED

import com.facebook.drawee.view.SimpleDraweeView
import com.bribetra.android.dot.face.dto.Photo
import com.bribetra.android.dot.face.facecapture.steps.CaptureStepId
import com.bribetra.android.dot.face.facemodel.DetectedFace
import com.bribetra.android.dot.face.fragment.FaceCaptureFragment
import com.bribetra.android.dot.fragment.RESULT_FAIL
import com.bribetra.android.dot.fragment.RESULT_NO_CAMERA_PERMISSION
import com.bribetra.fingera.R

import dot.utils.Utils

import extensions.android.loadBlurred

class FingeraFaceCaptureFragment : FaceCaptureFragment() {
	override fun onCaptureSuccess(detectedFace: DetectedFace) {
		val headImage = detectedFace.createCroppedImage()
		val fullImage = detectedFace.createFullImage()
		val croppedPhotoUri = Uri.fromFile(Utils.getTempFile(context))
		val fullPhotoUri = Uri.fromFile(Utils.getTempFile(context))
		com.bribetra.android.dot.face.utils.Utils.saveBitmapAsJpeg(fullImage, fullPhotoUri)
		com.bribetra.android.dot.face.utils.Utils.saveBitmapAsJpeg(headImage, croppedPhotoUri)
		// The blurred photo is placed behind the error layout ahead of time, so it is already in
		// view if identification fails.
		activity?.findViewById<SimpleDraweeView>(R.id.error_image)?.loadBlurred(fullPhotoUri)
		
		send(UserProfileMsg.FaceIdentifyUser(Utils.getBase64(context, croppedPhotoUri)))
	}
	
	override fun onCaptureStateChange(captureStepId: CaptureStepId, photo: Photo) {
	
	}
	
	/**
	 * Each failure callback reports its own result code to the caller before finishing.
	 */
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
}
