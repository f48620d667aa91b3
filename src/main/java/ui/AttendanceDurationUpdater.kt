/*
 * Writes the time elapsed since the event's attendance time into the duration label as H:MM:SS.
 */
package ui

import android.view.View
import android.widget.TextView
import com.bribetra.fingera.R
import events.Event
import kotlin.math.abs
import units.Timestamp

class AttendanceDurationUpdater(private val whenAttached: View) : (Event?) -> Unit {

    override fun invoke(current: Event?) {
        // A null event, a null time or a time of 0 or less gives 00:00:00, and a future time gets
        // a leading minus. Hours are not padded or capped: 3725 seconds becomes 1:02:05 and 90000
        // seconds becomes 25:00:00.
        val time = current?.let {
            (current.attendanceEventTime?.takeIf { it.ms > 0 })?.let { eventTime: Timestamp ->
                abs(System.currentTimeMillis() - eventTime.ms).div(1000).let {
                    "${if (System.currentTimeMillis() < eventTime.ms) "-" else ""}${(it / (60 * 60))}:${if (it / 60 % 60 < 10) "0${(it / 60 % 60)}" else "${(it / 60 % 60)}"}:${if (it % 60 < 10) "0${(it % 60)}" else "${(it % 60)}"}"
                }
            } ?: "00:00:00"
        } ?: "00:00:00"

        whenAttached.findViewById<TextView>(R.id.duration)
                .text = time
    }

}
