package app.ui.registration

import android.os.Bundle
import app.BaseActivity
import com.bribetra.fingera.R
import gr.extensions.contentView

/**
 * Edits one document field; the result goes back under APPROVE_ITEM_REQUEST_ID.
 */
class DocumentFieldApprovalActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.document_field_approval) { it.approval(savedInstanceState != null) }
    }
}
