/*
 * Keeps the document being filled in a BehaviorSubject that the layout's documentCheck reads.
 * onCreate restores it from the saved JSON, or starts it with the single definition category.
 * onActivityResult folds each returned scan page or approved field into it through update.
 * onSaveInstanceState writes it back as JSON under the same class-name key.
 */
package app.ui.registration

import android.content.Intent
import android.os.Bundle
import api.gson
import app.BaseActivity
import com.bribetra.fingera.R
import core.registration.Document
import core.registration.DocumentDefinitionField
import core.registration.documentDefinitionCategory
import extensions.android.toast
import gr.extensions.contentView
import rx.subjects.BehaviorSubject
import rx.update
import users.DocumentPage

/**
 * Registration from an ID document: holds the document being filled, which the scan (request code
 * SCAN_REQUEST_ID) and the field approval (APPROVE_ITEM_REQUEST_ID) update.
 */
class DocumentCheckActivity : BaseActivity() {

    /**
     * A BehaviorSubject replays its latest document to each new subscriber, so the view gets the
     * current state as soon as it subscribes.
     */
    private val document = BehaviorSubject.create<Document>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value is emitted before contentView runs, so the view already has a document when it
        // subscribes.
        document.onNext(savedInstanceState?.getString(Document::class.java.name)?.let { gson.fromJson(it, Document::class.java) }
            ?: Document(null, listOf(documentDefinitionCategory())))
        contentView(R.layout.document_check) { it.documentCheck(document, savedInstanceState != null) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is checked before the RESULT_OK test, because the camera failure comes back with
        // its own result code and would otherwise return without any message.
        if (resultCode == RESULT_CAMERA_INIT_FAILED) toast(R.string.document_scan_camera_failed)
        // A cancelled screen, or one that returned no data, leaves the document unchanged.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            // A scan brings the image and the recognized fields; fields it did not read stay as they were.
            SCAN_REQUEST_ID -> gson.fromJson(data.getStringExtra(DocumentPage::class.java.name), DocumentPage::class.java)?.let { page ->
                document.update { doc ->
                    Document(page.imageUri, doc.categories.map { category ->
                        category.copy(fields = category.fields.map { field ->
                            page.textFields[field.id]?.let { field.copy(text = it.text, confidence = it.confidence, roi = it.roi) } ?: field
                        })
                    })
                }
            }
            // An approved field replaces the field with the same id.
            APPROVE_ITEM_REQUEST_ID -> gson.fromJson(data.getStringExtra(DocumentDefinitionField::class.java.name), DocumentDefinitionField::class.java)?.let { approved ->
                document.update { doc ->
                    doc.copy(categories = doc.categories.map { category ->
                        category.copy(fields = category.fields.map { if (it.id == approved.id) approved else it })
                    })
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // onCreate always emits a value, so the current document is normally present and is saved
        // under the key that onCreate reads back.
        document.value?.let { outState.putString(Document::class.java.name, gson.toJson(it, Document::class.java)) }
        super.onSaveInstanceState(outState)
    }
}
