/*
 * Kotlin extensions for views, contexts and activities: finding a view's hosting activity,
 * visibility switches, dp and px conversion, preferences, system services and hiding the keyboard.
 * Several have @JvmName twins so Java callers can use them under plain names.
 */
package gr.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

/**
 * The activity that hosts the view, found through the wrappers around its context.
 */
val View.activity: AppCompatActivity
    get() {
        var c = context
        // Unwraps ContextWrapper layers until an AppCompatActivity appears. A context that is
        // neither throws ClassCastException, and the loop has no other exit.
        while (c !is AppCompatActivity) c = (c as ContextWrapper).baseContext
        return c
    }

/**
 * The property getter above already compiles to getActivity(View), so this function needs another
 * JVM name.
 */
@JvmName("activityOf")
fun View.getActivity() = activity

fun Context.color(id: Int) = ContextCompat.getColor(this, id)

/**
 * Inflates the layout as the activity's content and hands its root to init.
 */
fun Activity.contentView(layout: Int, init: (View) -> Unit) {
    setContentView(layout)
    // android.R.id.content is the frame that setContentView fills, so its first child is the root
    // of the inflated layout.
    init(findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
}

fun Context.getLocationManager() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

val Context.preferences: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(this)

@JvmName("preferencesOf")
fun Context.getPreferences() = preferences

val Activity.screenWidthPixels: Int get() = resources.displayMetrics.widthPixels

/**
 * The screenWidthPixels getter, this function and the extension below would all compile to
 * getScreenWidthPixels(Activity), so each twin gets its own JVM name.
 */
@JvmName("screenWidthOf")
fun getScreenWidthPixels(activity: Activity) = activity.screenWidthPixels

@JvmName("screenWidthFloat")
fun Activity.getScreenWidthPixels() = screenWidthPixels.toFloat()

fun View.gone() { visibility = View.GONE }

fun View.visible() { visibility = View.VISIBLE }

fun View.invisible() { visibility = View.INVISIBLE }

fun View.goneIf(gone: Boolean) { visibility = if (gone) View.GONE else View.VISIBLE }

fun View.invisibleIf(invisible: Boolean) { visibility = if (invisible) View.INVISIBLE else View.VISIBLE }

/**
 * Unlike invisibleIf, this hides with GONE, so the view also gives up its space.
 */
infix fun View.visibleIf(visible: Boolean) { visibility = if (visible) View.VISIBLE else View.GONE }

fun getInputMethodManager(activity: Activity) = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun Activity.hideKeyboard() {
    // When nothing has focus, the decor view's token is used, so the call still has a window to
    // act on.
    getInputMethodManager(this).hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
}

/**
 * Both conversions truncate: at density 2.75, px(1) is 2 and dp(5) is 1.
 */
fun View.px(dp: Int) = (dp * resources.displayMetrics.density).toInt()

fun View.dp(px: Int) = (px / resources.displayMetrics.density).toInt()

fun Activity.toPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

fun Context.string(id: Int): String = getString(id)

fun View.string(id: Int): String = context.getString(id)

var TextView.string: String
    get() = text.toString()
    set(value) { text = value }
