/*
 * Length of time in milliseconds, with optional ready-made text that format returns unchanged when
 * it is present.
 */
package units

import android.content.Context

import com.bribetra.fingera.R

import gr.extensions.string

import ui.demands.daysWithAbbr
import ui.demands.hoursWithAbbr
import ui.demands.minutesWithAbbr

data class Duration(val ms: Long, val formatted: String? = null) {
    val s: Long get() = ms / 1000

    /**
     * A negative value formats its absolute value with a leading minus, e.g. -5400000 ms gives "-"
     * plus the text for 1 h 30 min.
     */
    fun format(context: Context): String = formatted ?:
    if (ms >= 0) { formatTime(this, context) } else  { "-" + formatTime(Duration(ms * -1), context) }


    private fun formatTime(duration: Duration, context: Context) =
        listOfNotNull(
            context.daysWithAbbr(duration.days()),
            context.hoursWithAbbr(duration.modHours()),
            context.minutesWithAbbr(duration.modMinutes())
        )
            .joinToString(" ")
            .takeIf(String::isNotEmpty)
            ?: "0${context.string(R.string.hour_abbr)}"
}
