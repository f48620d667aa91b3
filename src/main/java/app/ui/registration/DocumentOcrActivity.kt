package app.ui.registration

import android.os.Bundle
import app.BaseActivity
import com.bribetra.android.dot.document.autocapture.DocumentAutoCaptureFragment
import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureArguments
import com.bribetra.fingera.R
import gr.extensions.contentView

/**
 * Captures the document with the back camera and waits for its OCR; the page goes back under
 * SCAN_REQUEST_ID, a camera that can't be used as RESULT_CAMERA_INIT_FAILED.
 */
class DocumentOcrActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.document_ocr) { it.documentOcr() }
        if (savedInstanceState != null) return
        // The builder throws when the device has no such camera.
        val captureArguments = runCatching { DocumentAutoCaptureArguments.Builder().build() }.getOrElse {
            setResult(RESULT_CAMERA_INIT_FAILED)
            finish()
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, FingeraDocumentCaptureFragment().apply {
                arguments = Bundle().apply { putSerializable(DocumentAutoCaptureFragment.ARGUMENTS, captureArguments) }
            })
            .commit()
    }
}
