/*
 * Builds the screen for editing a reported activity: category, start and end times, duration and
 * an optional note. startEditActivity passes the activity to the screen as JSON, and editActivity
 * wires the views once they are attached. The category lives in a BehaviorSubject that both the
 * header and the save check read; the picker's results are pushed back into it. The time fields
 * are plain texts that refreshDuration and the pickers keep in step. Saving sends an ActivityEdit
 * message, and the stream from state.editActivity reports the outcome.
 */
package ui.report

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout

import api.gson

import app.locale
import app.send
import app.state
import app.common.extensions.getMessage
import app.common.extensions.handleError

import app_state.ActivitiesMsg

import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R

import common.dateFormat
import common.timePicker
import common.toDate

import events.EventCategory

import extensions.android.activity
import extensions.android.alert
import extensions.android.color
import extensions.android.content
import extensions.android.finish
import extensions.android.hours
import extensions.android.hoursWithoutAbbr
import extensions.android.message
import extensions.android.millis
import extensions.android.millisFromDuration
import extensions.android.minutesWithoutAbbr
import extensions.android.onlyMinutes
import extensions.android.string

import functional.filterNotNull
import functional.takeOne

import gr.extensions.gone
import gr.extensions.invisible
import gr.extensions.visible
import gr.extensions.visibleIf

import java.util.Calendar
import java.util.concurrent.TimeUnit

import reports.ActivityDetail

import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.whenAttached

import state.State

import ui.color
import ui.drawable
import ui.highlightRequest
import ui.startEventPicker

import ui.demands.durationFrom
import ui.demands.format24Duration
import ui.demands.formatHoursMinutes
import ui.demands.hoursWithAbbr
import ui.demands.minutesWithAbbr

import units.Timestamp
import units.inHours
import units.modHours
import units.modMinutes

private const val eventCategory_key = "event_category"

/**
 * The ActivityDetail travels as JSON under an extra keyed by its class name, so the receiving
 * screen must read that same key.
 */
fun View.startEditActivity(activity: ActivityDetail) =
    activity.let {
        context.startActivity(
            Intent(context, EditActivity::class.java)
                .putExtra(ActivityDetail::class.java.name, gson.toJson(it, ActivityDetail::class.java))
        )
    }

fun View.editActivity(restored: Boolean, detail: ActivityDetail, eventCategory: BehaviorSubject<EventCategory>, resultOk: PublishSubject<Intent>) {
    whenAttached { bind ->
        val pickedCategory = resultOk.filterNotNull().map { gson.fromJson(it.getStringExtra(EventCategory::class.java.name), EventCategory::class.java) }
        bind(pickedCategory) { eventCategory.onNext(it) }

        // Runs for the current category and again for each newly picked one, redrawing the header
        // each time.
        bind(eventCategory) { category ->
            findViewById<ImageView>(R.id.demand_icon).setImageResource(category.logo.drawable())
            findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(color(category.logo.color()))

            findViewById<CardView>(R.id.demand_icon_card).visible()
            findViewById<CardView>(R.id.demand_header_card).visible()

            findViewById<TextView>(R.id.event_name).text = category.name

            findViewById<CardView>(R.id.demand_big_days_background).invisible()

            findViewById<ImageView>(R.id.pending_icon).gone()

            findViewById<TextView>(R.id.info).text = detail.start.dateFormat("dd.MM.yyyy  •  EEEE", context.locale).uppercase()

            // The header reopens the picker with the category shown at that moment.
            findViewById<CardView>(R.id.demand_header_card).setOnClickListener { startEventPicker(category) }
        }

        // The progress bar is visible only while the edit is Loading; any other state hides it.
        bind(state.editActivity(detail.activityId)) {
            findViewById<ProgressBar>(R.id.report_detail_loading).visibleIf(it is State.Loading)

            when (it) {
                is State.Value -> {
                    // On success the highlight request fires before the confirmation dialog, and
                    // the screen closes only when OK is pressed.
                    highlightRequest.onNext(Unit)
                    alert(titleId = R.string.report_edit_dialog_title, messageId = R.string.report_edit_dialog_message, positiveTextId = R.string.ok, onPositive = {
                        activity.finish()
                    })
                }
                is State.Failure -> {
                    // Shows the error's own message where one is available, otherwise the generic
                    // edit-failed text.
                    findViewById<CoordinatorLayout>(R.id.report_edit_parent).message(it.value.handleError().getMessage(context, string(R.string.report_failed_edit)))
                }
                else -> Unit
            }
        }

        findViewById<Toolbar>(R.id.report_edit_toolbar).setNavigationOnClickListener { activity.finish() }

        findViewById<TextView>(R.id.report_edit_title).text = string(R.string.report_edit_title)

        // Only a fresh start fills the times from the activity, so a restored screen keeps what
        // the fields already hold. A missing end falls back to the start, which gives a zero
        // duration.
        if (!restored) {
            findViewById<TextView>(R.id.from_text).text = detail.start.toDate("H:mm")
            activity.findViewById<TextView>(R.id.to_text).text = detail.end?.let { it.toDate("H:mm") } ?: detail.start.toDate("H:mm")
        }
        findViewById<TextView>(R.id.from_label).text = string(R.string.report_edit_from)
        // The picker opens at the time currently shown, and each pick rewrites the field and
        // recalculates the duration.
        findViewById<CardView>(R.id.report_edit_from).setOnClickListener { timePicker(hours(activity.findViewById<TextView>(R.id.from_text).text), onlyMinutes(activity.findViewById<TextView>(R.id.from_text).text)) { _, hour, minute -> activity.findViewById<TextView>(R.id.from_text).text = formatHoursMinutes(hour, minute); refreshDuration() } }

        findViewById<TextView>(R.id.to_label).text = string(R.string.report_edit_to)
        findViewById<CardView>(R.id.report_edit_to).setOnClickListener { timePicker(hours(activity.findViewById<TextView>(R.id.to_text).text), onlyMinutes(activity.findViewById<TextView>(R.id.to_text).text)) { _, hour, minute -> activity.findViewById<TextView>(R.id.to_text).text = formatHoursMinutes(hour, minute); refreshDuration() } }

        findViewById<TextView>(R.id.duration_label).text = string(R.string.report_edit_duration)
        // Fills the duration for the starting times; after this, only the from and to pickers call
        // it again.
        refreshDuration()
        // The end time is the start plus the picked duration, wrapped around midnight
        findViewById<CardView>(R.id.report_duration).setOnClickListener { timePicker(hoursWithoutAbbr(findViewById<TextView>(R.id.duration_text).text), minutesWithoutAbbr(findViewById<TextView>(R.id.duration_text).text)) { _, hours, minutes -> findViewById<TextView>(R.id.duration_text).text = format24Duration(hours, minutes); val fromTime = findViewById<TextView>(R.id.from_text).text.millis() + millisFromDuration(findViewById<TextView>(R.id.duration_text).text); val toTime = Timestamp(fromTime.rem(TimeUnit.DAYS.toMillis(1))); findViewById<TextView>(R.id.to_text).text = formatHoursMinutes(toTime.modHours(), toTime.modMinutes()) } }

        // The note header is an included layout, so its title is looked up inside that view.
        with(findViewById<View>(R.id.report_edit_note_title)) { findViewById<TextView>(R.id.header_title).text = string(R.string.report_edit_note) }

        findViewById<MaterialButton>(R.id.report_detail_edit).visible()

        findViewById<MaterialButton>(R.id.report_detail_edit).setOnClickListener {
            // Both times take the activity's start date and set only the hour and minute from the
            // texts.
            val from = standardizedDay(detail.start, hours(findViewById<TextView>(R.id.from_text).text), onlyMinutes(findViewById<TextView>(R.id.from_text).text))
            // An end before the start belongs to the next day
            val to = standardizedDay(detail.start, hours(findViewById<TextView>(R.id.to_text).text), onlyMinutes(findViewById<TextView>(R.id.to_text).text)).also { if (it < from) it.add(Calendar.DAY_OF_YEAR, 1) }
            eventCategory.takeOne { category ->
                if (detail.category.id != category.id || from.timeInMillis != detail.start || to.timeInMillis != detail.end || findViewById<View>(R.id.report_edit_note_note).findViewById<EditText>(R.id.bubble_text).content.isNotBlank()) {
                    // Times go out in seconds. Equal start and end mean a full day, so 08:00 to
                    // 08:00 is sent as 24 hours.
                    send(ActivitiesMsg.ActivityEdit(detail.activityId, category.id, TimeUnit.MILLISECONDS.toSeconds(from.timeInMillis), TimeUnit.MILLISECONDS.toSeconds(to.timeInMillis + (if (from.timeInMillis == to.timeInMillis) TimeUnit.DAYS.toMillis(1) else 0L)), findViewById<View>(R.id.report_edit_note_note).findViewById<EditText>(R.id.bubble_text).content))
                } else {
                    finish()
                }

            }
        }
    }
}

/**
 * Keeps the date of day and sets the given hour and minute, with seconds and milliseconds at zero,
 * in the default time zone. Example: a day at 14:37:22 with hour 9 and minute 5 gives 09:05:00.000
 * on that date.
 */
fun standardizedDay(day: Long, hour: Int, minutes: Int): Calendar = Calendar.getInstance().apply { timeInMillis = day; this[Calendar.HOUR_OF_DAY] = hour; this[Calendar.MINUTE] = minutes; this[Calendar.SECOND] = 0; this[Calendar.MILLISECOND] = 0 }

/**
 * Writes the gap between the from and to texts as hours and minutes joined by a space; a part that
 * comes back null is left out.
 */
private fun View.refreshDuration() {
    val duration = durationFrom(activity.findViewById<TextView>(R.id.from_text).text.millis(), activity.findViewById<TextView>(R.id.to_text).text.millis())
    findViewById<TextView>(R.id.duration_text).text = listOfNotNull(hoursWithAbbr(duration.inHours()), minutesWithAbbr(duration.modMinutes())).joinToString(" ")
}
