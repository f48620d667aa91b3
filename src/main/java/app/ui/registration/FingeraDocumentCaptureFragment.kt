/*
 * Starts capturing as soon as the library reports that auto capture is ready. A photo is saved as
 * a JPEG, and its URI string goes out as an EncodeDocumentImage message. Camera init and camera
 * access failures both end the activity with RESULT_CAMERA_INIT_FAILED.
 */
package app.ui.registration

import android.net.Uri
import app.send
import com.bribetra.android.dot.document.autocapture.DocumentAutoCaptureFragment
import com.bribetra.android.dot.document.dto.DetectedDocument
import dot.utils.Utils
import users.RegistrationMsg

/**
 * Saves the captured document as a temporary JPEG and sends it to be encoded and read (OCR).
 */
class FingeraDocumentCaptureFragment : DocumentAutoCaptureFragment() {

    override fun onAutoCaptureReady() = start()

    override fun onPhotoCaptured(detectedDocument: DetectedDocument) {
        val scanUri = Uri.fromFile(Utils.getTempFile(context))
        // The file is written before the message is sent, so the URI the message carries already
        // points at the saved image.
        Utils.saveBitmapAsJpeg(detectedDocument.bitmap, scanUri)
        send(RegistrationMsg.EncodeDocumentImage(scanUri.toString()))
    }

    override fun onCameraInitFailed() {
        activity?.setResult(RESULT_CAMERA_INIT_FAILED)
        activity?.finish()
    }

    /**
     * An access failure is reported to the caller the same way as an init failure.
     */
    override fun onCameraAccessFailed() = onCameraInitFailed()

    override fun onNoCameraPermission() {
        // No result is set here, so the caller does not get the camera-failure result or its
        // toast.
        activity?.finish()
    }
}
