/*
 * Lets the user check and correct one recognised document field, then returns it to the caller.
 * startDocumentFieldApproval serialises the field definition and the optional image URI into
 * Intent extras with Gson and opens DocumentFieldApprovalActivity for a result. approval reads
 * those same extras back from the host activity, fills the views and wires the continue button to
 * setResultAndFinish. When the field has a roi, the image is loaded off the main thread. Once the
 * image is measured, resizeImageViewAndSetOverlay shifts and scales it toward the region and sizes
 * an overlay view to match.
 */
package app.ui.registration

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import api.gson
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.bribetra.android.commons.geometry.model.Rect
import com.bribetra.android.dot.face.utils.ImageLoader
import com.bribetra.android.dot.face.utils.Utils
import com.bribetra.fingera.R
import core.registration.DefinitionFieldType
import core.registration.DocumentDefinitionField
import extensions.android.activity as hostActivity
import extensions.android.afterMeasure
import extensions.android.beVisibleIf
import extensions.android.content
import extensions.android.finish
import extensions.android.resultOK
import extensions.android.string
import gr.extensions.activity
import rx.whenAttached
import units.format
import users.Roi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * Request code passed to startActivityForResult, so a result arriving under it carries the
 * approved field.
 */
const val APPROVE_ITEM_REQUEST_ID = 1028
/**
 * Halves both the overlay box and the zoom applied to the image.
 */
private const val ZOOM_FRAGMENT_RATIO = 0.5f

/**
 * Unpadded day.month.year, so 05.03.1990 is accepted and written back as 5.3.1990.
 */
private const val birthDateFormat = "d.M.yyyy"

/**
 * Extras are keyed by class name, so the image URI sits under the String class name, and approval
 * reads them back with the same keys. The URI extra is left out when it is null, which approval
 * detects with hasExtra.
 */
fun View.startDocumentFieldApproval(
    imageUri: String?,
    documentDefinition: DocumentDefinitionField,
) {

    val intent = Intent(context, DocumentFieldApprovalActivity::class.java)
        .apply {
            putExtra(
                DocumentDefinitionField::class.java.name,
                gson.toJson(documentDefinition, DocumentDefinitionField::class.java)
            )

            if (imageUri != null) {
                putExtra(
                    String::class.java.name,
                    gson.toJson(imageUri, String::class.java)
                )
            }
        }

    activity.startActivityForResult(intent, APPROVE_ITEM_REQUEST_ID)
}

/**
 * When isRestored is false, the edit text is seeded with the recognised text. When it is true, the
 * field is left untouched so a restored value survives.
 */
internal fun View.approval(isRestored: Boolean) {

    whenAttached {

        val documentField = gson.fromJson(
            this.activity.intent.getStringExtra(DocumentDefinitionField::class.java.name),
            DocumentDefinitionField::class.java
        )

        val imageUri: String? = if (this.activity.intent.hasExtra(String::class.java.name)) {
            gson.fromJson(
                this.activity.intent.getStringExtra(String::class.java.name),
                String::class.java
            )
        } else {
            null
        }

        findViewById<Toolbar>(R.id.document_item_approval_toolbar).setNavigationOnClickListener {
            this.hostActivity.finish()
        }

        // detail image
        findViewById<FrameLayout>(R.id.document_field_approve_image_layout).beVisibleIf(documentField.roi != null)

        // Decoding happens in the loader's background work, so the callback hops to the UI thread
        // before touching views. The geometry waits for afterMeasure because it needs the image
        // view's final width and height.
        if (documentField.roi != null) {
            ImageLoader.getInstance().loadRoundedBitmapDrawableInBackground(
                context.applicationContext,
                Uri.parse(imageUri),
                object : ImageLoader.Listener {
                    override fun onLoaded(drawable: Drawable) {
                        this@whenAttached.hostActivity.runOnUiThread {
                            this@whenAttached.findViewById<ImageView>(R.id.document_field_approve_image)
                                .setImageDrawable(drawable)

                            this@whenAttached.findViewById<ImageView>(R.id.document_field_approve_image)
                                .afterMeasure { _, _ ->
                                    this@whenAttached.resizeImageViewAndSetOverlay(
                                        toRect(documentField.roi)
                                    )
                                }
                        }
                    }

                    override fun onLoaded(bitmap: Bitmap) {
                    }
                }
            )
        }

        // Personal numbers get a numeric keyboard, and every other field keeps the layout's input
        // type.
        if (documentField.id == "personal_number") {
            findViewById<EditText>(R.id.document_item_approval_item_value)
                .inputType = InputType.TYPE_CLASS_NUMBER
        }

        // Recommended fields get a leading asterisk, for example "* Surname".
        findViewById<TextView>(R.id.document_item_approval_item_title).text =
            "${if (documentField.type == DefinitionFieldType.recommended) "* " else ""}${documentField.name}"
        findViewById<ImageView>(R.id.document_item_approval_item_img).setImageResource(
            confidenceRes(documentField)
        )

        if (!isRestored) {
            findViewById<EditText>(R.id.document_item_approval_item_value).content =
                documentField.text
        }

        // The listener runs on every layout pass, so the form is pushed back to the bottom
        // whenever its layout changes.
        findViewById<ScrollView>(R.id.document_field_approval_scroll)
            .viewTreeObserver
            .addOnGlobalLayoutListener {
                findViewById<ScrollView>(R.id.document_field_approval_scroll).fullScroll(ScrollView.FOCUS_DOWN)
            }


        findViewById<MaterialButton>(R.id.document_field_approve_continue).setOnClickListener {
            // Date input is parsed and reformatted so the returned text is always in
            // birthDateFormat. SimpleDateFormat is lenient by default, so 31.2.2000 rolls over and
            // comes back as 2.3.2000. Unparsable text throws, which keeps the screen open and
            // shows a snackbar instead.
            if (documentField.isDate) {
                try {
                    val parsedDate: Date =
                        SimpleDateFormat(birthDateFormat, Locale.getDefault())
                            .parse(findViewById<EditText>(R.id.document_item_approval_item_value).content)!!

                    this.setResultAndFinish(
                        documentField,
                        parsedDate.format(
                            birthDateFormat
                        )
                    )
                } catch (e: Throwable) {
                    Snackbar.make(
                        this,
                        this.string(R.string.document_fields_unsuported_date_format),
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            } else {
                this.setResultAndFinish(documentField)
            }
        }
    }
}

/**
 * Confidence becomes 1.0 when the edit text holds anything non-blank and 0.0 otherwise. When text
 * is given it replaces the raw input, which is how the reformatted date is passed in. The copy is
 * stored as JSON under the same key used to launch the screen, and the activity then finishes.
 */
internal fun View.setResultAndFinish(documentDefinitionField: DocumentDefinitionField, text: String? = null) {
    this.hostActivity.resultOK {
        documentDefinitionField
            .copy(
                confidence = if (this@setResultAndFinish.findViewById<EditText>(R.id.document_item_approval_item_value).content.isNotBlank()) 1.0 else 0.0,
                text = text ?: this@setResultAndFinish.findViewById<EditText>(R.id.document_item_approval_item_value).content
            )
            ?.let {
                putExtra(
                    DocumentDefinitionField::class.java.name,
                    gson.toJson(it, DocumentDefinitionField::class.java)
                )
            }
    }

    finish()
}

internal fun View.resizeImageViewAndSetOverlay(rect: Rect) {
    val imageView: ImageView = findViewById(R.id.document_field_approve_image)

    // Computes the size the drawable occupies when fitted inside the view with its aspect ratio
    // kept. For example, a 1000x500 view and an 800x800 drawable give normAspectRatio 2. The image
    // then fills the height at 500x500, and imageScale is 500/800 = 0.625.
    val aspectRatio = imageView.width.toFloat() / imageView.height.toFloat()
    val imageAspectRatio =
        imageView.drawable.intrinsicWidth.toFloat() / imageView.drawable.intrinsicHeight.toFloat()
    val normAspectRatio = aspectRatio / imageAspectRatio

    val imageWidth: Float
    val imageHeight: Float

    var imageScale: Float

    if (normAspectRatio > 1) {
        imageWidth = imageView.width / normAspectRatio
        imageHeight = imageView.height.toFloat()
        imageScale = imageView.height.toFloat() / imageView.drawable.intrinsicHeight
    } else {
        imageWidth = imageView.width.toFloat()
        imageHeight = imageView.height * normAspectRatio
        imageScale = imageView.width.toFloat() / imageView.drawable.intrinsicWidth
    }

    // Maps the region from drawable pixels to displayed pixels; at scale 0.625 a 0,0,160,80 region
    // becomes 0,0,100,50.
    val detectedRect = RectF(
        rect.left * imageScale,
        rect.top * imageScale,
        rect.right * imageScale,
        rect.bottom * imageScale
    )

    val frameOrigin = PointF(detectedRect.centerX(), detectedRect.centerY())
    val size = PointF(imageWidth / 2f, imageHeight / 2f)

    // This offset would bring the region's centre onto the centre of the displayed image. With
    // centre (50,25) and half size (250,250), the move is (200,225).
    val moveX = size.x - frameOrigin.x
    val moveY = size.y - frameOrigin.y

    // The variable is reused here as the zoom at which the region just fills the view on its
    // tighter axis: min(1000/100, 500/50) = 10.
    imageScale = min(
        imageView.width / detectedRect.width(),
        imageView.height / detectedRect.height()
    )

    showDocumentImageDetailOverlayView(this, detectedRect)
    resizeDocumentImageDetailView(
        this,
        moveX, moveY, imageScale
    )
}

/**
 * Fits a box with the region's aspect ratio inside the image layout, then takes half of it. For
 * example, a 1000x500 layout and a 100x50 region give normAspectRatio 1. The box is then 1000x500,
 * and the overlay is 500x250 before the border is added.
 */
private fun showDocumentImageDetailOverlayView(containerView: View, normRect: RectF) {
    val aspectRatio =
        containerView.findViewById<FrameLayout>(R.id.document_field_approve_image_layout).width.toFloat() / containerView.findViewById<FrameLayout>(R.id.document_field_approve_image_layout).height.toFloat()
    val normAspectRatio = aspectRatio / (normRect.width() / normRect.height())

    val width: Float
    val height: Float

    if (normAspectRatio > 1) {
        width = containerView.findViewById<FrameLayout>(R.id.document_field_approve_image_layout).width / normAspectRatio
        height = containerView.findViewById<FrameLayout>(R.id.document_field_approve_image_layout).height.toFloat()
    } else {
        width = containerView.findViewById<FrameLayout>(R.id.document_field_approve_image_layout).width.toFloat()
        height = containerView.findViewById<FrameLayout>(R.id.document_field_approve_image_layout).height * normAspectRatio
    }


    val scaledWidth = width * ZOOM_FRAGMENT_RATIO
    val scaledHeight = height * ZOOM_FRAGMENT_RATIO

    val borderSize = Utils.toPixels(containerView.context, 13, 1).toFloat()

    containerView.findViewById<View>(R.id.document_image_detail_overlay).apply {
        layoutParams.width = scaledWidth.toInt()
        layoutParams.height = scaledHeight.toInt()
        visibility = View.VISIBLE
    }

    // Both blocks set the same view, so these sizes, the half box plus borderSize on each axis,
    // are the ones that stay.
    containerView.findViewById<View>(R.id.document_image_detail_overlay).apply {
        layoutParams.width = (scaledWidth + borderSize).toInt()
        layoutParams.height = (scaledHeight + borderSize).toInt()
        visibility = View.VISIBLE
    }
}

/**
 * Applies half of the computed zoom and moves the image by the offset times that zoom. With s at
 * 10 the scale is 5, and a (200,225) move places the view at x 1000 and y 1125. Android scales a
 * view about its pivot, which is its centre unless set otherwise.
 */
private fun resizeDocumentImageDetailView(
    containerView: View,
    x: Float,
    y: Float,
    s: Float
) {
    val scale = s * ZOOM_FRAGMENT_RATIO

    with(containerView.findViewById<ImageView>(R.id.document_field_approve_image)) {
        this.x = x * scale
        this.y = y * scale

        scaleX = scale
        scaleY = scale
    }
}

/**
 * Converts x, y, width and height into edges; x 10, y 20, width 30, height 40 gives 10, 20, 40,
 * 60.
 */
fun toRect(roi: Roi) = Rect.of(roi.x, roi.y, roi.x + roi.width, roi.y + roi.height)
