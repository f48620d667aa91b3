/*
 * Builds the document-scan screen: it asks for a document country through a dialog, then waits for
 * OCR results and returns them to the calling activity. The persisted country stream drives the
 * dialog and the header flag, and the OCR network state drives the progress overlay, error
 * messages and the activity result. Country rows are built by countryItem, and each row sends a
 * selection message that updates the persisted country. Clicking a row sends that message before
 * it dismisses the dialog, so the dismiss listener can tell a real choice from a plain cancel.
 */
package app.ui.registration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import api.ApiError
import api.gson
import app.S
import app.documentOcr
import app.persistentSelectedDocumentAdviceCountry
import app.send
import app.common.extensions.getMessage
import app.common.extensions.toBitmap
import com.facebook.drawee.view.SimpleDraweeView
import com.bribetra.fingera.R
import common.takeOne
import dot.utils.Utils
import extensions.android.finish
import extensions.android.getActivity
import extensions.android.load
import extensions.android.message
import extensions.android.resultOK
import extensions.android.string
import gr.extensions.getActivity as getViewActivity
import gr.extensions.visibleIf
import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs
import rx.rx
import rx.whenAttached
import state.NetworkData
import users.DocumentPage
import users.RegistrationMsg

/**
 * Request code that the caller must match in onActivityResult to recognise this scan's result.
 */
const val SCAN_REQUEST_ID = 3466
const val RESULT_CAMERA_INIT_FAILED = 342

fun View.documentOcr() {

    whenAttached { bind ->
        val createDialog = { documentAdviceCountry: DocumentAdviceCountry? ->

            var isSelected = false
            val builder = AlertDialog.Builder(getActivity() as Context)
            builder.setOnDismissListener {
                // Closes the screen when the dialog is dismissed without any country chosen
                S.persistentSelectedDocumentAdviceCountry.rx.takeOne {
                    // The screen closes only if no country is stored and no row was clicked, so
                    // cancelling the first-time dialog leaves the screen.
                    if (it == null && !isSelected) {
                        getActivity().finish()
                    }
                }
            }
            val dialog = builder.create()
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            val view = (getActivity() as Activity)
                    .layoutInflater
                    .inflate(
                            R.layout.document_scan_type_bottom_sheet,
                            null
                    )

            val typesList: RecyclerListView = view.findViewById(R.id.document_scan_bottom_sheet_types)
            val decoration = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(view.context, R.drawable.divider)!!
            decoration.setDrawable(drawable)
            typesList.addItemDecoration(decoration)
            typesList showOnlyChanged DocumentAdviceCountry.values()
                    .map {
                        // Exactly one row is pre-checked, the one matching the current country;
                        // with null, no row is checked.
                        countryItem(
                                it,
                                documentAdviceCountry == it
                        ) {
                            // This runs after the row has sent its selection message, so the flag
                            // is already true when dismiss fires the listener.
                            isSelected = true
                            dialog.dismiss()
                        }
                    }
            typesList.scrollBy(0, 0)
            dialog.setView(view)
            dialog
        }

        // Runs again on every emission, so the header click listener always opens the dialog with
        // the latest country pre-checked.
        bind(S.persistentSelectedDocumentAdviceCountry.rx) { selectedCountry: DocumentAdviceCountry? ->
            if (selectedCountry == null)
                // With no stored country, the picker opens straight away each time null is
                // emitted.
                createDialog(null).show()

            findViewById<LinearLayout>(R.id.document_scan_type_layout)?.setOnClickListener {
                createDialog(selectedCountry).show()
            }

            if (selectedCountry != null) {
                // The flag image URL is built from the two-letter code, for example SVK gives SK.
                findViewById<SimpleDraweeView>(R.id.document_scan_flag)?.load(Uri.parse("https://www.countryflags.io/${selectedCountry.twoChar}/flat/64.png"))

                findViewById<TextView>(R.id.document_scan_language_text)?.setText(selectedCountry.twoChar)
            }
        }

        findViewById<Toolbar>(R.id.ocr_toolbar).setNavigationOnClickListener { finish() }

        bind(S.documentOcr.rx) {

            when (it) {
                is NetworkData.Loading -> {
                }

                is NetworkData.Value -> {
                    // The normalized image is written as a JPEG to a temp file, and the result
                    // carries that file's URI string rather than the bytes; normalizedImage must
                    // be non-null here.
                    val destination: Uri = Uri.fromFile(Utils.getTempFile(context))
                    val bytes = (it.value.normalizedImage)!!
                    com.bribetra.android.dot.face.utils.Utils.saveBitmapAsJpeg(bytes.toBitmap(), destination)
                    val document = DocumentPage(
                            destination.toString(),
                            it.value.fields
                    )
                    // The page is serialised to JSON and stored under the DocumentPage class name,
                    // so the receiver must read that key and parse it with the same type.
                    getActivity().resultOK {
                        document?.let { page ->
                            putExtra(
                                    DocumentPage::class.java.name,
                                    gson.toJson(
                                            page,
                                            DocumentPage::class.java
                                    )
                            )
                        }
                    }

                    finish()
                }

                is NetworkData.Failure -> {
                    message(when (val failureError = it.value) {
                        is ApiError.Parsing -> {
                            // Parsing errors whose message contains this marker get a dedicated
                            // text; every other failure falls back to the error's own message or
                            // the generic processing text.
                            if (failureError.message.contains("DOCUMENT_TYPE_NOT_RECOGNIZED")) {
                                string(R.string.document_scan_document_not_recognized)
                            } else {
                                failureError.getMessage(context, string(R.string.document_scan_failed_to_process))
                            }
                        }
                        else -> {
                            failureError.getMessage(context, string(R.string.document_scan_failed_to_process))
                        }
                    })
                }
                else -> Unit
            }
            // The overlay is shown only for Loading; Value, Failure and any other state hide it.
            findViewById<FrameLayout>(R.id.progress).visibleIf(it is NetworkData.Loading)
        }

    }
}

/**
 * Rows are keyed by the country and selected pair, so a change in the checked state counts as a
 * changed item.
 */
fun countryItem(country: DocumentAdviceCountry, selected: Boolean, onSelected: () -> Unit): ListItem = showAs(R.layout.document_scan_type_item, country to selected) {
    findViewById<SimpleDraweeView>(R.id.document_scan_type_item_image)
            .load(Uri.parse("https://www.countryflags.io/${country.twoChar}/flat/64.png"))
    findViewById<TextView>(R.id.document_scan_type_item_text)
            .setText(country.twoChar)
    findViewById<RadioButton>(R.id.document_scan_type_radio_button)
            .isChecked = selected
    setOnClickListener {
        findViewById<RadioButton>(R.id.document_scan_type_radio_button)
                .performClick()
        // The selection message goes out before onSelected, so the dismiss logic sees both the
        // message and the flag in a fixed order.
        this send RegistrationMsg.SelectAdviceCountry(country)
        onSelected()
    }
}

val DocumentAdviceCountry.twoChar
    get() = when (this) {
        DocumentAdviceCountry.SVK -> "SK"
        DocumentAdviceCountry.CZE -> "CZ"
        DocumentAdviceCountry.AUT -> "AT"
        DocumentAdviceCountry.DEU -> "DE"
        DocumentAdviceCountry.POL -> "PL"
        DocumentAdviceCountry.UKR -> "UA"
        DocumentAdviceCountry.HUN -> "HU"
    }

/**
 * Starts the OCR activity from the view's host activity under SCAN_REQUEST_ID; the scanned page
 * comes back through that activity's result.
 */
fun View.startDocumentOcr() {
    this.getViewActivity().startActivityForResult(
            Intent(context, DocumentOcrActivity::class.java),
            SCAN_REQUEST_ID
    )
}
