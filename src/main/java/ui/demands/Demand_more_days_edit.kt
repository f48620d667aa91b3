/*
 * Launches two edit screens for demand time ranges and fills them in: one edits a day chosen from
 * a MultipleDays set, the other a single entry of a TimeLogs list. Each launcher turns its
 * arguments into JSON with gson and puts them in the intent, keyed by each type's class name. The
 * matching edit function reads them back under those same keys, so both sides must change
 * together. Save rewrites only the item at the given position and Save all rewrites every item,
 * both using the current text of the start, end and duration views. The result goes back as JSON
 * through resultOK, and then the screen finishes.
 */
package ui.demands

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import api.gson
import app.locale
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import common.dateFormat
import events.EventCategory
import extensions.android.beInvisibleIf
import extensions.android.beVisible
import extensions.android.beVisibleIf
import extensions.android.color
import extensions.android.finish
import extensions.android.hours
import extensions.android.millisFromDuration
import extensions.android.onlyMinutes
import extensions.android.resultOK
import gr.extensions.activity
import gr.extensions.string
import gr.extensions.visible
import rx.whenAttached
import ui.color
import ui.drawable
import units.Duration
import units.inHours
import units.modHours
import units.modMinutes
import units.demands.ApprovableStatus
import units.demands.EventGroup
import units.demands.TimeLog
import units.demands.TimeLogs
import units.user.WorkingHours
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Started with request code 1. The caller gets the edited set in its activity result under the
 * MultipleDays class-name key, which resultDaysAndFinish writes.
 */
fun View.startEditTimeSpan(position: Int, selectedDays: MultipleDays, workingHours: WorkingHours, requestFrom: Date, eventGroup: EventGroup) = activity.startActivityForResult(
    Intent(context, EditSelectedDayActivity::class.java).apply {
        // Int is boxed with javaObjectType, so the key is the Integer class name and gson sees the
        // boxed type on both sides.
        putExtra(Int::class.javaObjectType.name, gson.toJson(position, Int::class.javaObjectType))
        putExtra(MultipleDays::class.java.name, gson.toJson(selectedDays, MultipleDays::class.java))
        putExtra(WorkingHours::class.java.name, gson.toJson(workingHours, WorkingHours::class.java))
        putExtra(Date::class.java.name, gson.toJson(requestFrom, Date::class.java))
        putExtra(EventGroup::class.java.name, gson.toJson(eventGroup, EventGroup::class.java))
    }, 1
)

/**
 * Runs its body through whenAttached and reads every argument from the hosting activity's intent.
 * position indexes selectedDays.days, so it must fall inside that list's range.
 */
internal fun View.editTimeSpan(restored: Boolean) = whenAttached {
    val position = activity.intent.getStringExtra(Int::class.javaObjectType.name).let { gson.fromJson(it, Int::class.javaObjectType) }
    val selectedDays = activity.intent.getStringExtra(MultipleDays::class.java.name).let { gson.fromJson(it, MultipleDays::class.java) }
    val selectedDay = selectedDays.days[position]
    val workingHours = activity.intent.getStringExtra(WorkingHours::class.java.name).let { gson.fromJson(it, WorkingHours::class.java) }
    val requestFrom = if (activity.intent.hasExtra(Date::class.java.name)) activity.intent.getStringExtra(Date::class.java.name)?.let { gson.fromJson(it, Date::class.java) } else null
    val eventGroup = activity.intent.getStringExtra(EventGroup::class.java.name).let { gson.fromJson(it, EventGroup::class.java) }
    val eventCategory = eventGroup.eventCategory

    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

    // The pending icon is shown only when the group's status is ApprovableStatus.nothing.
    findViewById<ImageView>(R.id.pending_icon).beVisibleIf(eventGroup.status == ApprovableStatus.nothing)

    // beInvisibleIf hides the card but keeps its space when there is no remaining fund. In that
    // case the fund text below is set to null as well.
    findViewById<CardView>(R.id.demand_big_days_background).beInvisibleIf(eventGroup.remainingFund == null)

    // EVENT
    findViewById<ImageView>(R.id.demand_icon).setImageResource(eventCategory.logo.drawable())
    findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(color(eventCategory.logo.color()))
    findViewById<CardView>(R.id.demand_header_card).visible()
    findViewById<CardView>(R.id.demand_icon_card).visible()
    findViewById<TextView>(R.id.event_name).text = eventCategory.name
    findViewById<TextView>(R.id.fund).text = eventGroup.remainingFund?.let { "($it)" }
    // The date is formatted with the context locale and then uppercased with the default locale,
    // so weekday names come out in capitals.
    findViewById<TextView>(R.id.info).text = selectedDay.start.dateFormat("dd.MM.yyyy  •  EEEE", context.locale).uppercase(java.util.Locale.getDefault())

    // START
    if (!restored) {
        findViewById<TextView>(R.id.start_text).text = selectedDay.start.dateFormat(
            "H:mm",
            context.locale
        )
        // End is start plus duration in milliseconds. For example, start 8:00 with a duration of 8
        // h 30 min gives 16:30, and past midnight only the clock time shows.
        findViewById<TextView>(R.id.end_text).text = Date(selectedDay.start.time + selectedDay.duration.ms).dateFormat(
            "H:mm",
            context.locale
        )
        // The hour and minute parts are joined with a space, and listOfNotNull drops any part that
        // comes back null.
        findViewById<TextView>(R.id.duration_text).text = listOfNotNull(
            hoursWithAbbr(selectedDay.duration.inHours()),
            minutesWithAbbr(selectedDay.duration.modMinutes())
        ).joinToString(" ")
    }
    setupDemandTimes(eventGroup)

    findViewById<MaterialButton>(R.id.save).beVisible()
    // Save replaces only the day at position, taking the duration and start time from the text
    // views as they read when the button is clicked. The start keeps that day's own date and only
    // its hour and minute change.
    findViewById<MaterialButton>(R.id.save).setOnClickListener {
        selectedDays
            .run {
                copy(
                    days = days.mapIndexed { index, day ->
                        if (index == position) day.copy(
                            duration = Duration(
                                millisFromDuration(
                                    findViewById<TextView>(R.id.duration_text).text
                                )
                            ),
                            start = getUpdatedStart(day).time
                        )
                        else day
                    }
                )
            }
            .run { resultDaysAndFinish(this) }
    }
    // Save all gives every day the same start clock time and duration while each keeps its own
    // date. For example, with start_text 9:00, days on two different dates both start at 9:00 on
    // their own date.
    findViewById<MaterialButton>(R.id.save_all).setOnClickListener {
        selectedDays
            .run {
                copy(
                    days = days.map { day ->
                        day.copy(
                            duration = Duration(
                                millisFromDuration(
                                    findViewById<TextView>(R.id.duration_text).text
                                )
                            ),
                            start = getUpdatedStart(day).time
                        )
                    }
                )
            }
            .run { resultDaysAndFinish(this) }
    }
}

/**
 * Follows the same pattern as startEditTimeSpan for one entry of a TimeLogs list, and the result
 * comes back under the TimeLogs class-name key.
 */
fun View.startEditTimeLogs(position: Int, timeLogs: TimeLogs, workingHours: WorkingHours, eventCategory: EventCategory) = activity.startActivityForResult(
    Intent(context, EditTimeLogsActivity::class.java).apply {
        putExtra(Int::class.javaObjectType.name, gson.toJson(position, Int::class.javaObjectType))
        putExtra(TimeLogs::class.java.name, gson.toJson(timeLogs, TimeLogs::class.java))
        putExtra(WorkingHours::class.java.name, gson.toJson(workingHours, WorkingHours::class.java))
        putExtra(EventCategory::class.java.name, gson.toJson(eventCategory, EventCategory::class.java))
    }, 1
)

/**
 * position indexes timeLogs.logs. The working hours supply a fallback duration for logs that have
 * no end or no duration.
 */
internal fun View.editTimeLogs(restored: Boolean) = whenAttached {
    val position = activity.intent.getStringExtra(Int::class.javaObjectType.name).let { gson.fromJson(it, Int::class.javaObjectType) }
    val timeLogs = activity.intent.getStringExtra(TimeLogs::class.java.name).let { gson.fromJson(it, TimeLogs::class.java) }
    val timeLog = timeLogs.logs[position]
    val workingHours = activity.intent.getStringExtra(WorkingHours::class.java.name).let { gson.fromJson(it, WorkingHours::class.java) }
    val eventCategory = activity.intent.getStringExtra(EventCategory::class.java.name).let { gson.fromJson(it, EventCategory::class.java) }

    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

    // EVENT
    findViewById<ImageView>(R.id.demand_icon).setImageResource(eventCategory.logo.drawable())
    findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(color(eventCategory.logo.color()))
    findViewById<CardView>(R.id.demand_icon_card).visible()
    findViewById<CardView>(R.id.demand_header_card).visible()
    findViewById<TextView>(R.id.event_name).text = eventCategory.name
    findViewById<TextView>(R.id.info).text = timeLog.start.dateFormat("dd.MM.yyyy EEEE", context.locale).uppercase(java.util.Locale.getDefault())

    findViewById<TextView>(R.id.start_label).text = string(R.string.demand_one_day_start)
    findViewById<TextView>(R.id.end_label).text = string(R.string.demand_one_day_end)
    findViewById<TextView>(R.id.duration_label).text = string(R.string.demand_one_day_duration)

    // START
    if (!restored) {
        findViewById<TextView>(R.id.start_text).text = timeLog.start.dateFormat(
            "H:mm",
            context.locale
        )
        // End falls back in order: the log's own end, then start plus its duration, then start
        // plus the working-hours duration.
        findViewById<TextView>(R.id.end_text).text =
            Date(timeLog.end ?: (timeLog.start + (timeLog.duration?.ms
                ?: workingHours.duration.ms))).dateFormat("H:mm", context.locale)
        // The same duration fallback is split into hours and minutes for display.
        findViewById<TextView>(R.id.duration_text).text = listOfNotNull(
            hoursWithAbbr((timeLog.duration ?: workingHours.duration).modHours()),
            minutesWithAbbr((timeLog.duration ?: workingHours.duration).modMinutes())
        ).joinToString(" ")
    }
    setupDemandTimes()

    findViewById<MaterialButton>(R.id.save).beVisible()
    // Save rewrites only the log at position. Besides start and duration, it also sets end from
    // end_text, on the date that getUpdatedEnd computes.
    findViewById<MaterialButton>(R.id.save).setOnClickListener {
        timeLogs
            .run {
                copy(
                    logs = logs.mapIndexed { index, item ->
                        if (index == position) item.copy(
                            duration = Duration(
                                millisFromDuration(
                                    findViewById<TextView>(R.id.duration_text).text
                                )
                            ),
                            start = getUpdatedStart(item).timeInMillis,
                            end = getUpdatedEnd(item, workingHours).timeInMillis
                        )
                        else item
                    }
                )
            }
            .run { resultLogsAndFinish(this) }
    }
    // Save all gives every log the same clock times and duration, while each log keeps the dates
    // derived from its own start and end.
    findViewById<MaterialButton>(R.id.save_all).setOnClickListener {
        timeLogs
            .run {
                copy(
                    logs = logs.map { item ->
                        item.copy(
                            duration = Duration(
                                millisFromDuration(
                                    findViewById<TextView>(R.id.duration_text).text
                                )
                            ),
                            start = getUpdatedStart(item).timeInMillis,
                            end = getUpdatedEnd(item, workingHours).timeInMillis
                        )
                    }
                )
            }
            .run { resultLogsAndFinish(this) }
    }
}

/**
 * Passes resultOK a lambda that stores the set as JSON under the MultipleDays class-name key, and
 * adds no extra when the set is null. finish runs only after the result is set.
 */
internal fun View.resultDaysAndFinish(multipleDays: MultipleDays?) {
    resultOK { intent ->
        multipleDays?.let { intent.putExtra(MultipleDays::class.java.name, gson.toJson(it, MultipleDays::class.java)) }
    }
    this.finish()
}

/**
 * Works like resultDaysAndFinish, but for TimeLogs under the TimeLogs class-name key.
 */
internal fun View.resultLogsAndFinish(timeLogs: TimeLogs?) {
    resultOK { intent ->
        timeLogs?.let { intent.putExtra(TimeLogs::class.java.name, gson.toJson(it, TimeLogs::class.java)) }
    }
    this.finish()
}

/**
 * Keeps the calendar date of item.start and replaces its time with the hour and minute parsed from
 * start_text, zeroing seconds and milliseconds in the default time zone. For example, a day
 * starting at 8:15:30 with start_text 9:00 becomes 9:00:00.000 on the same date.
 */
private fun View.getUpdatedStart(item: SelectedDay) = Calendar.getInstance().apply {
    time = item.start
    set(Calendar.HOUR_OF_DAY, hours(findViewById<TextView>(R.id.start_text).text))
    set(Calendar.MINUTE, onlyMinutes(findViewById<TextView>(R.id.start_text).text))
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Does the same as the SelectedDay version, except that start is held as epoch milliseconds.
 */
private fun View.getUpdatedStart(item: TimeLog) = Calendar.getInstance().apply {
    time = Date(item.start)
    set(Calendar.HOUR_OF_DAY, hours(findViewById<TextView>(R.id.start_text).text))
    set(Calendar.MINUTE, onlyMinutes(findViewById<TextView>(R.id.start_text).text))
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Takes the date from the log's end, or else start plus duration, or else start plus the
 * working-hours duration, then takes the clock time from end_text. For example, a log starting at
 * 22:00 with a 4 h duration lands on the next day, so end_text 2:00 gives 02:00 on that next day.
 */
internal fun View.getUpdatedEnd(item: TimeLog, workingHours: WorkingHours) = Calendar.getInstance().apply {
    time = Date(item.end ?: (item.duration?.ms ?: workingHours.duration.ms) + item.start)
    set(Calendar.HOUR_OF_DAY, hours(findViewById<TextView>(R.id.end_text).text))
    set(Calendar.MINUTE, onlyMinutes(findViewById<TextView>(R.id.end_text).text))
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Midnight, meaning hour 0 and minute 0, is shown as 24 hours instead of a zero value. Any other
 * time is split into hour and minute parts joined by a space.
 */
fun View.format24Duration(hourOfDay: Int, minute: Int) =
    if (hourOfDay == 0 && minute == 0) {
        hoursWithAbbr(24)
    } else {
        listOfNotNull(
            hoursWithAbbr(hourOfDay),
            minutesWithAbbr(minute)
        ).joinToString(" ")
    }

/**
 * Builds a Duration from two millisecond values, and equal values count as a full day rather than
 * zero.
 */
fun durationFrom(startMillis: Long, endMillis: Long) =
    Duration(
        if (startMillis < endMillis) {
            endMillis - startMillis // forward
        } else if (startMillis == endMillis) {
            TimeUnit.DAYS.toMillis(1) // full day
        } else {
            // When end comes before start, the range wraps past midnight. For example, with
            // offsets within a day, start 22:00 (79,200,000) and end 2:00 (7,200,000) give
            // 86,400,000 − 79,200,000 + 7,200,000 = 14,400,000, which is 4 hours.
            TimeUnit.DAYS.toMillis(1) - startMillis + endMillis
        }
    )
