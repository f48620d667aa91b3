/*
 * Helpers for formatting dates, comparing days, parsing HTML, looking up enums by name and showing
 * a 24-hour time picker.
 */
package common

import android.app.TimePickerDialog
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.format.DateFormat
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

fun String.fromHtml(): Spanned {
    // On API 24 and later, flag 0 is the legacy mode, matching the older single-argument call.
    return if (Build.VERSION.SDK_INT >= 24)
        return Html.fromHtml(this, 0)
    else
        @Suppress("DEPRECATION")
        return Html.fromHtml(this)
}

fun Date.dateFormat(format: String, locale: Locale): String {
    // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
    // callers.
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(this)
}

fun Long.dateFormat(format: String, locale: Locale): String {
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(Date(this))
}

/**
 * Uses the default locale's calendar and Android DateFormat patterns.
 */
fun Long.toDate(format: String): String =
    DateFormat.format(
        format,
        Calendar.getInstance(Locale.getDefault())
            .apply { timeInMillis = this@toDate }).toString()

fun Date.sameDay(date: Date): Boolean {
    val cal1: Calendar = Calendar.getInstance()
    val cal2: Calendar = Calendar.getInstance()
    cal1.timeInMillis = time
    cal2.timeInMillis = date.time

    // Both day of year and year must match, in the default time zone.
    return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) && cal1.get(
        Calendar.YEAR
    ) == cal2.get(Calendar.YEAR)
}

fun Date.oneDay(date: Date): Boolean =
        abs((this.time - date.time)) <= TimeUnit.HOURS.toMillis(24)

/**
 * enumValueOf throws for an unknown or wrongly cased name, and that case returns null.
 */
inline fun <reified T : Enum<T>> enumOrNull(name: String): T? = try {
    enumValueOf<T>(name)
} catch (exc: Exception) {
    null
}

fun View.timePicker(hourOfDay: Int, minute: Int, onTimeSet: (View, Int, Int) -> Unit) {
    // The true argument selects 24-hour view, and the title is cleared before showing.
    TimePickerDialog(context, onTimeSet, hourOfDay, minute, true).run {
        setTitle(null)
        show()
    }
}

/**
 * Returns the receiver unchanged and ignores the tag, so it can sit inside an expression chain.
 */
fun <A> A.log(tag: String): A = this

fun <A> A.log(first: String, tag: String): A = this
