/*
 * Runs a document check screen: a View extension binds to a BehaviorSubject of Document, showing
 * the scanned image and one row per field from every category, and re-renders whenever the subject
 * emits. The photo button and the image header both start OCR, and OCR also starts on its own when
 * there is no image in auto capture mode. The continue button looks only at the first category. It
 * either shows a dialog counting weak recommended fields or opens the user profile. DotSettings
 * travel as JSON in an intent extra keyed by the class name, written by startDocumentCheck and
 * read back in documentCheck.
 */
package app.ui.registration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import api.gson
import app.core.user.UserProfile
import app.ui.users.startUserProfile
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.bribetra.fingera.R
import core.registration.DefinitionFieldType
import core.registration.Document
import core.registration.DocumentDefinitionField
import extensions.android.finish
import extensions.android.getActivity
import extensions.android.load
import extensions.android.plurals
import extensions.android.toast
import gr.extensions.getActivity as getHostActivity
import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs
import rx.subjects.BehaviorSubject
import rx.whenAttached
import user.DotSettings
import user.IdentityCardCaptureMode

/**
 * Shared confidence threshold: a field at 0.9 gets the verified icon, while a recommended field at
 * 0.5 gets the not-verified icon and also holds back the continue button.
 */
const val fieldConfidenceLimit = 0.875

/**
 * The extra key must match the one documentCheck reads from the host activity's intent, or the
 * settings come back null there.
 */
fun View.startDocumentCheck(dotSettings: DotSettings) {
    val intent = Intent(context, DocumentCheckActivity::class.java)
    intent.putExtra(DotSettings::class.java.name, gson.toJson(dotSettings, DotSettings::class.java))
    this.context.startActivity(intent)

}

/**
 * All bindings and listeners are set up inside whenAttached. The isRestored flag only stops the
 * automatic OCR start, so a recreated screen does not rescan.
 */
internal fun View.documentCheck(document: BehaviorSubject<Document>, isRestored: Boolean) {
    whenAttached { bind ->
        val dotSettings = gson.fromJson(getHostActivity().intent.getStringExtra(DotSettings::class.java.name) , DotSettings::class.java)
        findViewById<Toolbar>(R.id.document_item_approval_toolbar).setNavigationOnClickListener { finish() }

        // Reloads the image only when the URI string changes. A null URI is passed to load as null
        // rather than parsed.
        bind(document.map { it?.imageUri }.distinctUntilChanged()) {
            findViewById<SimpleDraweeView>(R.id.document_check_scan_image).load(it?.let { Uri.parse(it) })
        }

        bind(document.map { it.imageUri }.distinctUntilChanged()) {
            // Guarded by distinctUntilChanged, so OCR starts once while there is no image in auto
            // mode. Restored screens skip this.
            if (!isRestored && it == null && dotSettings.identity_card_capture_mode == IdentityCardCaptureMode.auto) {
                startDocumentOcr()
            }
        }

        // Each emission rebuilds the whole list, flattening fields across all categories in their
        // stored order.
        bind(document) { document ->
            val recycler = findViewById<RecyclerListView>(R.id.document_check_fields_recycler)
            val documentFields = document.categories.flatMap { it.fields }
            val listItems = documentFields.map {
                textFieldItem(document.imageUri, it)
            }
            recycler.show(listItems)
        }

        val fabTakePhoto = findViewById<FloatingActionButton>(R.id.document_scan_take_photo_fab)
        fabTakePhoto.setOnClickListener{
            startDocumentOcr()
        }

        val cvImage = findViewById<CardView>(R.id.document_check_header)
        cvImage.setOnClickListener{
            startDocumentOcr()
        }

        val btnContinue = findViewById<MaterialButton>(R.id.document_check_continue)

        // When the subject holds no document yet, the click does nothing.
        btnContinue.setOnClickListener {
            document.value?.apply {
                try {
                    // first() throws when there are no categories. That exception is caught below
                    // and shown as a toast.
                    val definitionFields = categories.first().fields
                    // Example: three recommended fields with confidences 0.95, 0.6 and 0.3 give a
                    // count of 2, so the dialog opens instead of the profile.
                    var emptyCount = definitionFields.filter { it.type == DefinitionFieldType.recommended }.filter { it.confidence < fieldConfidenceLimit }.count()
                    if (emptyCount > 0) {
                        getActivity().showDialogEmptyFields(emptyCount)
                    } else {
                        // Each first { } lookup throws if its id is missing from the first
                        // category, which also ends in the toast.
                        startUserProfile(
                            UserProfile(
                                firstName = definitionFields.first { it.id == "given_names" }.text,
                                lastName = definitionFields.first { it.id == "surname" }.text,
                                personalNumber = definitionFields.first { it.id == "fingera_personal_number" }.text,
                                dateOfBirth = definitionFields.first { it.id == "date_of_birth" }.text
                            ), dotSettings
                        )
                    }
                } catch (e: Throwable) {
                    toast("Wrong document definition " + e.message)
                }
            }
        }
    }
}

/**
 * Recommended fields get a "* " prefix on their title. Tapping a row opens approval for that
 * field, passing along the document's image URI.
 */
fun textFieldItem(imageUri: String?, definitionField: DocumentDefinitionField): ListItem =
    showAs(R.layout.document_check_item) {
        findViewById<TextView>(R.id.document_check_item_title).text =
            "${if (definitionField.type == DefinitionFieldType.recommended) "* " else ""}${definitionField.name}"
        findViewById<TextView>(R.id.document_check_item_value).text =
            "${definitionField.text}"

        findViewById<ImageView>(R.id.document_check_item_img).setImageResource(confidenceRes(definitionField))

        setOnClickListener { startDocumentFieldApproval(imageUri, definitionField) }
    }

@DrawableRes
fun confidenceRes(definitionField: DocumentDefinitionField): Int {
    // An empty optional field shows the not-filled icon whatever its confidence. Any other field,
    // including an empty recommended one, is judged only by confidence.
    return if (definitionField.text.isEmpty() && definitionField.type == DefinitionFieldType.optional) {
        R.drawable.field_not_filled
    } else {
        if (definitionField.confidence > fieldConfidenceLimit) {
            R.drawable.field_verified
        } else {
            R.drawable.field_not_verified
        }
    }
}

/**
 * The count is passed both to pick the plural form and as its format argument. The dialog is
 * created and shown inside apply, so the expression returns the builder.
 */
fun Activity.showDialogEmptyFields(unverifiedCount: Int) =
    AlertDialog
        .Builder(this)
        .apply {
            setTitle(R.string.document_check_unverified_fields)
            setMessage(plurals(R.plurals.document_check_unverified_fields, unverifiedCount, unverifiedCount))
            setPositiveButton(R.string.ok,null)
            create().show()
        }
