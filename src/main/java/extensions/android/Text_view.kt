/*
 * Helpers for TextView and EditText. They provide an Rx stream of text changes, string properties,
 * bold, italic, normal and strike-through styling, HTML parsing across SDK levels, and a way to
 * block focus.
 */
package extensions.android

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import rx.Emitter
import rx.Observable

/**
 * Wraps a callback-style source in an Observable; by default LATEST backpressure keeps only the
 * newest item the subscriber has not yet taken.
 */
fun <T> observableEmitter(
        mode: Emitter.BackpressureMode = Emitter.BackpressureMode.LATEST,
        action: (Emitter<T>) -> Unit
): Observable<T> = Observable.create({ action(it) }, mode)

fun TextView.clearError() = this.setError(null)

/**
 * Each subscriber registers its own watcher and receives the full text after every edit.
 */
fun TextView.textChanges(): Observable<String> =
        observableEmitter { emitter: Emitter<String> ->
            val watcher =
                    object : TextWatcher {
                        override fun afterTextChanged(editable: Editable) =
                                emitter.onNext(editable.toString())

                        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) =
                                Unit

                        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) =
                                Unit
                    }
            addTextChangedListener(watcher)
            // The watcher goes when the subscriber unsubscribes.
            emitter.setCancellation { removeTextChangedListener(watcher) }

            // Emitting after the watcher is registered means the current text arrives first,
            // before any change.
            emitter.onNext(string)
        }


var TextView.string: String
    get() = this.text.toString()
    set(value) = setText(value)

/**
 * A blank value, such as only spaces, calls beGoneIf with true.
 */
var TextView.textOrGone: String
    get() = this.text.toString()
    set(value) {
        this.text = value
        this.beGoneIf(value.isBlank())
    }

fun TextView.setBold() {
    setTypeface(typeface, Typeface.BOLD)
}

fun TextView.setItalic() {
    setTypeface(typeface, Typeface.ITALIC)
}

fun TextView.setNormal() {
    // setTypeface(typeface, NORMAL) would keep a bold typeface as it is, so the family's normal
    // style is looked up.
    setTypeface(Typeface.create(typeface, Typeface.NORMAL))
}

fun TextView.setStrike() {
    // Bitwise or adds strike-through while keeping the other paint flags.
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * FROM_HTML_MODE_LEGACY on API 24 and up keeps the behaviour of the older one-argument call used
 * below.
 */
fun fromHtml(html: String): Spanned = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    else -> Html.fromHtml(html)
}

/**
 * Only focus is turned off; the field stays enabled and its text can still be set from code.
 */
fun EditText.disable() {
    this.isFocusable = false
    this.isFocusableInTouchMode = false
}
