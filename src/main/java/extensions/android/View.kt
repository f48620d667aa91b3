/*
 * Extension functions that let a view reach its hosting activity, resources and intent extras,
 * change its visibility, layout params and animations, show dialogs, toasts and snackbars, and
 * turn duration text into numbers. Many helpers go through the activity property, which casts the
 * view's context (or its base context) to AppCompatActivity, so they only work for views hosted in
 * such an activity. Typed objects travel between screens as JSON strings through the shared gson
 * instance, keyed by the class's full name, so a toExtra and its matching fromExtra must name the
 * same type. The measure and attach helpers register tree or attach listeners that remove
 * themselves once they have fired.
 */
package extensions.android

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import api.gson
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.snackbar.Snackbar
import com.bribetra.fingera.R
import gr.extensions.activity
import gr.extensions.getInputMethodManager
import gr.extensions.string
import java.util.concurrent.TimeUnit

fun View.color(id: Int) = ContextCompat.getColor(context, id)

/**
 * Throws NullPointerException when the resource lookup returns null, so callers always get a
 * non-null Drawable.
 */
fun View.drawable(id: Int) = ContextCompat.getDrawable(context, id)!!

fun ImageView.setDrawable(id: Int) = setImageDrawable(drawable(id))

fun View.dimen(id: Int) = resources.getDimension(id)

fun View.integer(id: Int) = resources.getInteger(id)

fun View.string(id: Int, vararg args: Any?) = resources.getString(id, *args)

fun View.stringArray(id: Int) = resources.getStringArray(id)

fun View.plurals(id: Int, quantity: Int, vararg args: Any) =
    resources.getQuantityString(id, quantity, *args)

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beInvisible() {
    visibility = View.INVISIBLE
}

fun View.beGone() {
    visibility = View.GONE
}

/**
 * Only VISIBLE counts; INVISIBLE and GONE both give false, and ancestors' visibility is not
 * checked.
 */
fun View.isVisible() = (visibility == View.VISIBLE)

/**
 * False maps to GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun View.beVisibleIf(shouldBeVisible: Boolean) {
    visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
}

/**
 * Unlike beGoneIf, the hidden state here keeps the view's layout space.
 */
fun View.beInvisibleIf(shouldBeInvisible: Boolean) {
    visibility = if (shouldBeInvisible) View.INVISIBLE else View.VISIBLE
}

fun View.beGoneIf(shouldBeGone: Boolean) {
    beVisibleIf(!shouldBeGone)
}

/**
 * Any non-null value, including an empty string or zero, makes the view visible.
 */
fun View.beVisibleNotNull(shouldBeVisible: Any?) {
    visibility = if (shouldBeVisible != null) View.VISIBLE else View.GONE
}

fun ImageView.tint(colorId: Int) {
    setColorFilter(color(colorId))
}

/**
 * The same value is passed straight to setPadding on all four sides, with no unit conversion.
 */
fun View.padding(paddingDp: Int) {
    setPadding(paddingDp, paddingDp, paddingDp, paddingDp)
}

/**
 * Compares the view's y and bottom against the scroll view's drawing rect; both tests are strict,
 * so a view whose edge lies exactly on the visible edge counts as not visible.
 */
fun View.isVisibleInScrollView(scrollView: ScrollView): Boolean {
    val r = Rect()
    scrollView.getDrawingRect(r)
    val y1 = y
    val y2 = height + y1
    return r.top < y1 && r.bottom > y2
}

fun View.scale(v: Float): View {
    scaleX = v
    scaleY = v
    return this
}

fun ViewPropertyAnimator.scale(v: Float) = this.scaleX(v).scaleY(v)

/**
 * Collapses only the vertical scale to 0 and leaves visibility and layout space unchanged; expand
 * restores it to 1.
 */
fun View.shrink(
    duration: Long = 300,
    interpolator: Interpolator? = null
) {
    animate().scaleY(0F)
        .setDuration(duration)
        .setInterpolator(interpolator)
}

fun View.expand(
    duration: Long = 300,
    interpolator: Interpolator? = null
) {
    animate().scaleY(1F)
        .setDuration(duration)
        .setInterpolator(interpolator)
}

/**
 * Inflates without a parent, so the layout root's layout_ attributes do not produce layout params
 * on the returned view.
 */
fun View.inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, null)

/**
 * Uses the parent only to build layout params; attachToRoot is false, so the caller must add the
 * returned view itself.
 */
fun inflate(layout: Int, viewGroup: ViewGroup): View {
    return LayoutInflater.from(viewGroup.context).inflate(layout, viewGroup, false)
}

/**
 * Runs after every change, including programmatic setText, with the whole current text; each call
 * adds another watcher, so calling twice runs both actions.
 */
fun TextView.onTextChanged(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(text: Editable) {
            action(text.toString())
        }

        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

/**
 * EDITABLE keeps the stored text an Editable, which watchers and selection handling expect.
 */
fun EditText.text(text: String) = setText(text, TextView.BufferType.EDITABLE)

var EditText.content: String
    get() = this.text.toString()
    set(value) = setText(value, TextView.BufferType.EDITABLE)

val TextView.content get() = this.text.toString()

fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

fun View.onClickIf(condition: Boolean, action: () -> Unit) {
    setOnClickListener(
        if (condition) View.OnClickListener {
            action()
        } else
            // Clicks are swallowed while the condition is false
            View.OnClickListener { }
    )
}

/**
 * Returning true consumes the long press, so no click is delivered after it.
 */
fun View.onLongClick(action: () -> Unit) {
    setOnLongClickListener {
        action.invoke()
        return@setOnLongClickListener true
    }
}

/**
 * Returns true for every event, so the view consumes all touches and its own click handling does
 * not run; x and y are relative to the view and truncated toward zero.
 */
fun View.onTouchUp(action: (x: Int, y: Int) -> Unit) {
    setOnTouchListener { _, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            action(motionEvent.x.toInt(), motionEvent.y.toInt())
        }
        return@setOnTouchListener true
    }
}

/**
 * DENSITY_DEFAULT is 160 dpi, so on a 480 dpi screen the factor is 3 and px(8.0) gives 24.0; dp
 * divides by the same factor, so dp(24.0) gives 8.0.
 */
fun View.px(dp: Double) = (dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toFloat()

fun View.dp(px: Double) = (px / (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toFloat()

/**
 * Returns null without showing anything when s is null, and Unit after showing the toast.
 */
fun View.toast(s: String?): Unit? {
    return s?.let {
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
    }
}

fun View.toast(stringId: Int) {
    Toast.makeText(context, context.getString(stringId), Toast.LENGTH_SHORT).show()
}

// Falls back to the base context when the view's context is a wrapper around the activity
val View.activity: AppCompatActivity
    get() = kotlin.run {
        // Any other context type makes the casts throw ClassCastException.
        if (context is AppCompatActivity)
            context as AppCompatActivity
        else
            (context as ContextWrapper).baseContext as AppCompatActivity
    }

fun View.finish() {
    activity.finish()
}

/**
 * The start overloads launch from the view's context; the string and int variants store a single
 * extra under id.
 */
inline fun <reified A : Activity> View.start() {
    context.startActivity(Intent(context, A::class.java))
}

inline fun <reified A : Activity> View.start(config: (Intent) -> Unit) {
    val intent = Intent(context, A::class.java)
    config(intent)
    context.startActivity(intent)
}

inline fun <reified A : Activity> View.start(id: String, string: String) {
    val intent = Intent(context, A::class.java)
    context.startActivity(intent.putExtra(id, string))
}

inline fun <reified A : Activity> View.start(id: String, int: Int) {
    val intent = Intent(context, A::class.java)
    context.startActivity(intent.putExtra(id, int))
}

inline fun <reified A : Activity> View.startClearTop(config: (Intent) -> Unit) {
    // With both flags, an existing instance of A in the task has the activities above it cleared
    // and receives the intent instead of a new instance being created.
    val intent = Intent(context, A::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    config(intent)
    context.startActivity(intent)
}

/**
 * The listener removes itself on the first detach, so onAttach runs for each attach up to then and
 * neither callback runs for later attaches.
 */
fun View.onAttachState(
    onAttach: () -> Unit,
    onDetach: () -> Unit
) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(view: View) {
            onDetach()
            removeOnAttachStateChangeListener(this)
        }

        override fun onViewAttachedToWindow(view: View) {
            onAttach()
        }
    })
}

/**
 * Calls back at once if the view already has a size, then waits for one pre-draw; the listener's
 * own size starts at 0, so for an already sized view the callback runs a second time with the same
 * size at that pre-draw.
 */
fun View.onMeasure(callback: (width: Int, height: Int) -> Unit) {
    val w = width
    val h = height
    if (w > 0 && h > 0)
        callback(w, h)
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        var w: Int = 0
        var h: Int = 0
        override fun onPreDraw(): Boolean {
            if (width != this.w || height != this.h) {
                this.w = width
                this.h = height
                callback(this.w, this.h)
            }
            // The listener removes itself after its first pre-draw, so later size changes are not
            // reported.
            viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    })
}

/**
 * Returns null for a null receiver and Unit otherwise, whether or not a snackbar was shown.
 */
fun View?.message(message: String): Unit? {
    return this?.let {
        try {
            // Shows nothing unless the activity is at least RESUMED; any throwable, including a
            // failed activity cast, is swallowed.
            if (it.activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        } catch (ignored: Throwable) {
        }
        Unit
    }
}

/**
 * Same guards as the plain message; the action runs when the snackbar's action button is tapped.
 */
fun View?.message(message: String, actionText: String, action: () -> Unit): Unit? {
    return this?.let {
        try {
            if (it.activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                Snackbar.make(it, message, Snackbar.LENGTH_LONG)
                    .setAction(actionText) {
                        action()
                    }
                    .show()
        } catch (ignored: Throwable) {
        }
        Unit
    }
}

/**
 * The cast throws ClassCastException unless the parent supplied FrameLayout params; assigning
 * layoutParams back makes the view request a new layout with the changed values.
 */
fun View.updateParams(action: (FrameLayout.LayoutParams.() -> Unit)) {
    action(layoutParams as FrameLayout.LayoutParams)
    layoutParams = layoutParams
}

/**
 * Same pattern for views laid out by a GridLayoutManager.
 */
fun View.updateParams2(action: (GridLayoutManager.LayoutParams.() -> Unit)) {
    action(layoutParams as GridLayoutManager.LayoutParams)
    layoutParams = layoutParams
}

/**
 * Same pattern for children of a LinearLayout.
 */
fun View.updateViewParams(action: (LinearLayout.LayoutParams.() -> Unit)) {
    action(layoutParams as LinearLayout.LayoutParams)
    layoutParams = layoutParams
}

/**
 * Starts at once and fades alpha between 1 and 0.2 every second forever; the caller must keep the
 * returned animator and cancel it to stop the pulsing.
 */
fun View.loadingEffect(): ObjectAnimator {
    return ObjectAnimator.ofFloat(this, "alpha", 1f, 0.2f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        interpolator = LinearInterpolator()
        start()
        removeAllUpdateListeners()
    }
}

/**
 * Each id is a string resource and each button is added only when its id is non-null; afterCreate
 * gets the dialog before show, so it can adjust it first.
 */
fun View.alert(
    view: View? = null,
    titleId: Int? = null,
    messageId: Int? = null,
    positiveTextId: Int? = null,
    negativeTextId: Int? = null,
    neutralTextId: Int? = null,
    cancelable: Boolean = true,
    onPositive: () -> Unit = {},
    onNegative: () -> Unit = {},
    onNeutral: () -> Unit = {},
    onDismiss: () -> Unit = {},
    afterCreate: (Dialog) -> Unit = {}
) {
    val activity = this.activity
    val builder = AlertDialog.Builder(activity)
    if (view != null)
        builder.setView(view)
    if (titleId != null)
        builder.setTitle(titleId)
    if (messageId != null)
        builder.setMessage(messageId)
    builder.setCancelable(cancelable)
    if (positiveTextId != null)
        builder.setPositiveButton(positiveTextId, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onPositive()
            }
        })
    if (negativeTextId != null)
        builder.setNegativeButton(negativeTextId, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onNegative()
            }
        })
    if (neutralTextId != null)
        builder.setNeutralButton(neutralTextId, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onNeutral()
            }
        })

    // AlertDialog buttons dismiss the dialog, so onDismiss also runs after onPositive, onNegative
    // or onNeutral, not only on cancel.
    builder.setOnDismissListener(object : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            onDismiss()
        }
    })
    val dialog = builder.create()
    afterCreate(dialog)
    dialog.show()
}

/**
 * Same as the resource version but with plain strings and no afterCreate hook.
 */
fun View.alert(
    view: View? = null,
    title: String? = null,
    message: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    neutralText: String? = null,
    cancelable: Boolean = true,
    onPositive: () -> Unit = {},
    onNegative: () -> Unit = {},
    onNeutral: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    val activity = this.activity
    val builder = AlertDialog.Builder(activity)
    if (view != null)
        builder.setView(view)
    if (title != null)
        builder.setTitle(title)
    if (message != null)
        builder.setMessage(message)
    builder.setCancelable(cancelable)
    if (positiveText != null)
        builder.setPositiveButton(positiveText, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onPositive()
            }
        })
    if (negativeText != null)
        builder.setNegativeButton(negativeText, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onNegative()
            }
        })
    if (neutralText != null)
        builder.setNeutralButton(neutralText, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onNeutral()
            }
        })

    builder.setOnDismissListener(object : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            onDismiss()
        }
    })
    builder.create().show()
}

/**
 * Stores nothing and returns null when data is null; a second object of the same type overwrites
 * the first, since the key is the class name.
 */
inline fun <reified T : Any> Bundle.toExtra(data: T?) =
    data?.let {
        putString(T::class.java.name, gson.toJson(data, T::class.java))
    }

inline fun <reified T : Any> Bundle.fromExtra() =
    gson.fromJson(getString(T::class.java.name), T::class.java)

/**
 * Returns null when no string is stored under the type's name, without calling gson.
 */
inline fun <reified T : Any> Bundle.fromExtraNullable() =
    getString(T::class.java.name, null)?.let { gson.fromJson(it, T::class.java) }

/**
 * Returns the Intent from putExtra, or null when data is null.
 */
inline fun <reified T : Any> Intent.toExtra(data: T?) =
    data?.let {
        putExtra(T::class.java.name, gson.toJson(data, T::class.java))
    }

inline fun <reified T : Any> Intent.fromExtra() =
    gson.fromJson<T>(getStringExtra(T::class.java.name), T::class.java)

/**
 * Checks hasExtra first, so a missing key gives null without calling gson.
 */
inline fun <reified T : Any> Intent.fromExtraNullable() =
    if (hasExtra(T::class.java.name))
        gson.fromJson<T>(getStringExtra(T::class.java.name), T::class.java)
    else null

/**
 * Reads the JSON that Intent.toExtra wrote into the hosting activity's intent.
 */
inline fun <reified T : Any> View.fromExtra(): T =
    gson.fromJson(activity.intent.getStringExtra(T::class.java.name), T::class.java)

inline fun <reified T : Any> View.fromExtraNullable(): T? {
    if (activity.intent.hasExtra(T::class.java.name))
        return gson.fromJson(activity.intent.getStringExtra(T::class.java.name), T::class.java)
    return null
}

/**
 * True only when a string extra exists under T's full class name.
 */
inline fun <reified T : Any> View.hasExtra(): Boolean {
    if (activity.intent.getStringExtra(T::class.java.name) != null) {
        return true
    }
    return false
}

/**
 * Uses RESULT_FIRST_USER as the request code, so onActivityResult sees request code 1.
 */
inline fun <reified A : Activity> View.startForResult() {
    activity.startActivityForResult(Intent(context, A::class.java), Activity.RESULT_FIRST_USER)
}

inline fun <reified A : Activity> View.startForResult(config: ((Intent) -> Unit)) {
    val intent = Intent(context, A::class.java)
    config(intent)
    activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER)
}

inline fun <reified A : Activity> View.startForResult(requestCode: Int) {
    activity.startActivityForResult(Intent(context, A::class.java), requestCode)
}

inline fun <reified A : Activity> View.startForResult(requestCode: Int, config: ((Intent) -> Unit)) {
    val intent = Intent(context, A::class.java)
    config(intent)
    activity.startActivityForResult(intent, requestCode)
}

/**
 * Only sets the result; the activity stays open until something finishes it.
 */
fun View.resultOK(config: ((Intent) -> Unit) = {}) {
    val intent = Intent()
    config(intent)
    activity.setResult(Activity.RESULT_OK, intent)
}

/**
 * Takes the text before the hour abbreviation; with an abbreviation of h, "2h 30m" gives 2, while
 * "45m" has no leading number and gives 0.
 */
fun View.hoursWithoutAbbr(text: CharSequence): Int {
    return text.split(string(R.string.hour_abbr)).firstOrNull()?.toIntOrNull() ?: 0
}

/**
 * With abbreviations h and m, "2h 30m" splits into "2" and " 30m", the hour part is dropped and "
 * 30m" becomes 30; "45m" stays one item and gives 45; "2h" leaves an empty string and gives 0.
 */
fun View.minutesWithoutAbbr(text: CharSequence): Int {
    var items = text.split(string(R.string.hour_abbr))

    if (items.size == 2) {
        items = items.drop(1)
    }

    val number = items.firstOrNull()?.replace(string(R.string.minute_abbr), "")?.trim()
    return number?.toIntOrNull() ?: 0
}

/**
 * "1:30" gives 1; text with no colon is read whole, so "90" gives 90.
 */
fun View.hours(text: CharSequence): Int {
    return text.split(":").firstOrNull()?.toIntOrNull() ?: 0
}

/**
 * "1:30" gives 30; without a colon there is no second part and the result is 0.
 */
fun View.onlyMinutes(text: CharSequence): Int {
    return text.split(":").drop(1).firstOrNull()?.toIntOrNull() ?: 0
}

/**
 * "1:30" gives 3,600,000 plus 1,800,000 = 5,400,000 ms; unparsable parts count as 0.
 */
fun CharSequence.millis(): Long {
    val hours = TimeUnit.HOURS.toMillis(this.split(":").firstOrNull()?.toLongOrNull() ?: 0)
    val minutes = TimeUnit.MINUTES.toMillis(this.split(":").drop(1).firstOrNull()?.toLongOrNull() ?: 0)
    return hours + minutes
}

/**
 * Combines hoursWithoutAbbr and minutesWithoutAbbr, so "2h 30m" with those abbreviations gives
 * 9,000,000 ms.
 */
fun View.millisFromDuration(text: CharSequence): Long {
    val hours = TimeUnit.HOURS.toMillis(hoursWithoutAbbr(text).toLong())
    val minutes = TimeUnit.MINUTES.toMillis(minutesWithoutAbbr(text).toLong())
    return hours + minutes
}

/**
 * Uses the focused view's window token; when nothing has focus, a new view not attached to any
 * window is used instead, and the manager's result is returned.
 */
fun View.hideKeyboard(): Boolean {
    return getInputMethodManager(activity).hideSoftInputFromWindow((this.activity.currentFocus
            ?: View(activity)).windowToken, 0)
}

/**
 * SHOW_IMPLICIT asks for the keyboard without forcing it; without focus the request may be
 * ignored, hence the optional requestFocus.
 */
fun View.showKeyboard(requestFocus: Boolean = false) {
    if (requestFocus)
        requestFocus()
    getInputMethodManager(activity).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun SimpleDraweeView.load(uri: Uri?) {
    setImageURI(uri, null)
}

/**
 * Blurs the decoded image with a box-blur postprocessor of radius 12; passing the old controller
 * lets the view reuse it.
 */
fun SimpleDraweeView.loadBlurred(uri: Uri?) {
    val request = ImageRequestBuilder
        .newBuilderWithSource(uri)
        .setPostprocessor(IterativeBoxBlurPostProcessor(12))
        .build()

    controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(this.controller)
        .build()
}

/**
 * Returns the same view so calls can be chained.
 */
fun SimpleDraweeView.loadWithType(uri: Uri?,
                                  scaleType: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_INSIDE): SimpleDraweeView {
    setImageURI(uri, null)
    this.hierarchy.actualImageScaleType = scaleType
    return this
}

/**
 * Calls back exactly once: at once if the view is already sized, otherwise at the first pre-draw.
 */
fun View.afterMeasure(callback: (Int, Int) -> Unit) {
    val w = width
    val h = height
    if (w > 0 && h > 0) {
        callback(w, h)
        return
    }

    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The observer is fetched again because the one from registration may no longer be
            // alive; removing from a dead observer throws.
            val observer = viewTreeObserver
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(this)
            }
            callback(width, height)
            return true
        }

    })
}

/**
 * The action button and primary color are set only when actionTitle is non-null; the action
 * receives the snackbar so it can dismiss it.
 */
fun View.snackbar(title: String,
                  actionTitle: String? = null,
                  length: Int = Snackbar.LENGTH_LONG,
                  action: (Snackbar) -> Unit = {}) {
    val snackbar = Snackbar.make(this, title, length)
    actionTitle?.let {
        snackbar.setAction(it, object : View.OnClickListener {
            override fun onClick(v: View?) {
                action(snackbar)
            }
        })
        snackbar.setActionTextColor(color(R.color.colorPrimary))
    }
    snackbar.show()
}

/**
 * These overloads take nullable defaults, and with no default they give null; when the key exists
 * but holds another type, the getter returns its fallback 0.0, 0 or false rather than
 * defaultValue.
 */
fun View.intentDouble(key: String, defaultValue: Double? = null) =
    if (activity.intent.hasExtra(key)) activity.intent.getDoubleExtra(key, 0.0) else defaultValue

fun View.intentLong(key: String, defaultValue: Long? = null) =
    if (activity.intent.hasExtra(key)) activity.intent.getLongExtra(key, 0L) else defaultValue

fun View.intentInt(key: String, defaultValue: Int? = null) =
    if (activity.intent.hasExtra(key)) activity.intent.getIntExtra(key, 0) else defaultValue

fun View.intentFloat(key: String, defaultValue: Float? = null) =
    if (activity.intent.hasExtra(key)) activity.intent.getFloatExtra(key, 0F) else defaultValue

fun View.intentString(key: String, defaultValue: String? = null) =
    if (activity.intent.hasExtra(key)) activity.intent.getStringExtra(key) else defaultValue

fun View.intentBool(key: String, defaultValue: Boolean? = null) =
    if (activity.intent.hasExtra(key)) activity.intent.getBooleanExtra(key, false) else defaultValue

fun View.intentSerializable(key: String) =
    if (activity.intent.hasExtra(key)) activity.intent.getSerializableExtra(key) else null

/**
 * Non-null defaults give a non-null result type; Kotlin picks this overload when a non-null value
 * is passed.
 */
fun View.intentDouble(key: String, defaultValue: Double) =
    if (activity.intent.hasExtra(key)) activity.intent.getDoubleExtra(key, 0.0) else defaultValue

fun View.intentLong(key: String, defaultValue: Long) =
    if (activity.intent.hasExtra(key)) activity.intent.getLongExtra(key, 0L) else defaultValue

fun View.intentInt(key: String, defaultValue: Int) =
    if (activity.intent.hasExtra(key)) activity.intent.getIntExtra(key, 0) else defaultValue

fun View.intentFloat(key: String, defaultValue: Float) =
    if (activity.intent.hasExtra(key)) activity.intent.getFloatExtra(key, 0F) else defaultValue

fun View.intentBool(key: String, defaultValue: Boolean) =
    if (activity.intent.hasExtra(key)) activity.intent.getBooleanExtra(key, false) else defaultValue

/**
 * Looks up the platform's status bar dimension by name; an identifier of 0 means not found, and
 * the app's own dimension is used instead.
 */
fun View.statusBarHeight(): Int {
    val identifier = this.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (identifier > 0)
        this.resources.getDimensionPixelSize(identifier)
    else
        this.resources.getDimension(R.dimen.statusBarHeight).toInt()
}

/**
 * Runs action on each attach until the first detach, when the listener removes itself.
 */
fun View.onAttach(action: () -> Unit) = addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(view: View) {
        removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(view: View) {
        action()
    }

})

/**
 * Runs action once, on the first detach, then removes itself.
 */
fun View.onDetach(action: () -> Unit) = addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(view: View) {
        action()
        removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(view: View) {

    }

})

/**
 * Builds a new PopupMenu anchored to this view on every click and passes the chosen item id;
 * returning true marks the item click as handled.
 */
fun View.onClickPopup(menu: Int, actions: (Int) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            PopupMenu(context, this@onClickPopup).apply {
                menuInflater.inflate(menu, this.menu)
                setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        actions(item.itemId)
                        return true
                    }
                })
            }.show()
        }
    })
}

/**
 * The JVM names keep these functions apart from the property accessors with the same signatures,
 * which would otherwise clash.
 */
@JvmName("activityOf")
fun View.getActivity() = activity

@JvmName("contentOf")
fun EditText.getContent() = content

@JvmName("updateContent")
fun EditText.setContent(text: String) {
    content = text
}

/**
 * Snapshot in index order; children added or removed later are not reflected in the list.
 */
fun ViewGroup.getChildren(): List<View> = (0 until childCount).map { getChildAt(it) }

/**
 * The property getter and isVisible() would compile to the same JVM signature, so the getter is
 * renamed.
 */
@get:JvmName("isVisibleNow")
val View.isVisible get() = isVisible()

/**
 * Reacts to the end of an animation only.
 */
abstract class EndListener : android.animation.Animator.AnimatorListener {
    // onAnimationEnd is left abstract, so every subclass must supply it while the other callbacks
    // do nothing.
    override fun onAnimationStart(animation: android.animation.Animator) = Unit
    override fun onAnimationCancel(animation: android.animation.Animator) = Unit
    override fun onAnimationRepeat(animation: android.animation.Animator) = Unit
}
