/*
 * Runs a screen for requesting one day of an event. startDemandOneDay packs the day, working
 * hours, request date and event group into the launching Intent as Gson JSON, and demandOneDay
 * unpacks them once the view is attached. The start, end and duration text views hold the form's
 * state: demandOneDay fills them from defaults, setupDemandTimes keeps the three in step through
 * time pickers, and the request button parses them back into a CreateDemandData sent as a
 * CreateDemand message. The outcome comes back through state.createDemand, which drives a progress
 * overlay, a success alert or an error message.
 */
package ui.demands

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import api.gson
import app.firebaseAnalytics
import app.send
import app.state
import app.common.extensions.getMessage
import app.common.extensions.handleError
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.bribetra.fingera.R
import common.timePicker
import gr.extensions.activity
import gr.extensions.string
import gr.extensions.visible
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import rx.whenAttached
import state.State
import ui.calendar.TimeSpan
import ui.calendar.formatDay
import ui.color
import ui.drawable
import ui.startMainClearTop
import units.Duration
import units.Timestamp
import units.demands.ApprovableStatus
import units.demands.CreateDemandData
import units.demands.CreateDemandDate
import units.demands.DemandCRUDMsg
import units.demands.EventGroup
import units.user.WorkingHours
import units.modHours
import units.modMinutes
import units.inHours
import units.millis
import extensions.android.activity as hostActivity
import extensions.android.alert
import extensions.android.beVisibleIf
import extensions.android.beInvisibleIf
import extensions.android.beVisible
import extensions.android.color
import extensions.android.content
import extensions.android.finish
import extensions.android.hours
import extensions.android.hoursWithoutAbbr
import extensions.android.message
import extensions.android.minutesWithoutAbbr
import extensions.android.millis as millisOf
import extensions.android.millisFromDuration
import extensions.android.onlyMinutes
import extensions.android.string as stringOf

/**
 * Each extra is keyed by the fully qualified name of its class, and demandOneDay reads them back
 * with the same keys and types, so the two functions must change together.
 */
fun View.startDemandOneDay(day: TimeSpan.Day, workingHours: WorkingHours, requestFrom: Date, eventGroup: EventGroup) {
    context.startActivity(Intent(context, DemandOneDayActivity::class.java).apply {
        putExtra(TimeSpan.Day::class.java.name, gson.toJson(day, TimeSpan.Day::class.java))
        putExtra(WorkingHours::class.java.name, gson.toJson(workingHours, WorkingHours::class.java))
        putExtra(Date::class.java.name, gson.toJson(requestFrom, Date::class.java))
        putExtra(EventGroup::class.java.name, gson.toJson(eventGroup, EventGroup::class.java))
    })
}

/**
 * When restored is true the initial start, end, duration and arrival-only values are not written,
 * so whatever the views already show is left as it is.
 */
internal fun View.demandOneDay(restored: Boolean) {
    whenAttached { bind ->
        val day = gson.fromJson(activity.intent.getStringExtra(TimeSpan.Day::class.java.name), TimeSpan.Day::class.java)
        val hours = gson.fromJson(activity.intent.getStringExtra(WorkingHours::class.java.name), WorkingHours::class.java)
        val requestFrom = gson.fromJson(activity.intent.getStringExtra(Date::class.java.name), Date::class.java)
        val eventGroup = gson.fromJson(activity.intent.getStringExtra(EventGroup::class.java.name), EventGroup::class.java)

        // Parses a displayed duration such as the duration_text content into whole seconds,
        // dropping any leftover milliseconds; used only when building the request.
        fun CharSequence.secondsFromDuration(): Long {
            return TimeUnit.MILLISECONDS.toSeconds(millisFromDuration(this))
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        // The pending icon appears only for groups whose status is ApprovableStatus.nothing.
        findViewById<ImageView>(R.id.pending_icon).beVisibleIf(eventGroup.status == ApprovableStatus.nothing)

        findViewById<ImageView>(R.id.demand_icon).setImageResource(eventGroup.eventCategory.logo.drawable())
        findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(color(eventGroup.eventCategory.logo.color()))
        findViewById<CardView>(R.id.demand_icon_card).visible()
        findViewById<CardView>(R.id.demand_header_card).visible()
        findViewById<TextView>(R.id.event_name).text = eventGroup.eventCategory.name
        findViewById<TextView>(R.id.fund).text = eventGroup.remainingFund?.let {
            "($it)"
        }

        findViewById<CardView>(R.id.demand_big_days_background).beInvisibleIf(eventGroup.remainingFund == null)

        findViewById<TextView>(R.id.info).text = formatDay(day, context)


        // The start comes from the event group's defaultStart when set, otherwise from the working
        // hours; the duration is chosen the same way. The end is start plus duration on today's
        // Calendar, so start 8:00 with 8h30 gives end 16:30, and an end past midnight shows the
        // next day's clock time.
        if (!restored) {
            val initialStartHour = eventGroup.defaultStart?.hours ?: hours.startHour
            val initialStartMinute = eventGroup.defaultStart?.minutes ?: hours.startMinute
            val initialDuration = eventGroup.defaultDuration ?: hours.duration
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, initialStartHour)
                set(Calendar.MINUTE, initialStartMinute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.MILLISECOND, initialDuration.ms.toInt())
            }

            // A null onlyArrival on the category is treated as false, leaving the switch off.
            findViewById<Switch>(R.id.arrival_only_switch).isChecked = (eventGroup.eventCategory.onlyArrival ?: false)
            findViewById<TextView>(R.id.start_text).text = formatHoursMinutes(initialStartHour, initialStartMinute)
            findViewById<TextView>(R.id.end_text).text = formatHoursMinutes(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
            findViewById<TextView>(R.id.duration_text).text = listOfNotNull(
                hoursWithAbbr(initialDuration.modHours()),
                minutesWithAbbr(initialDuration.modMinutes())
            ).joinToString(" ")
        }

        findViewById<LinearLayout>(R.id.end_and_duration).beVisibleIf(!findViewById<Switch>(R.id.arrival_only_switch).isChecked)
        // Tapping the card flips the switch, and the switch's own listener then shows or hides the
        // end and duration row.
        findViewById<CardView>(R.id.arrival_only).setOnClickListener {
            firebaseAnalytics?.logEvent("screen_one_day_request_fast_action", Bundle().apply {
                putString("type", "only_arrival")
            })
            findViewById<Switch>(R.id.arrival_only_switch).isChecked = !findViewById<Switch>(R.id.arrival_only_switch).isChecked
        }
        findViewById<Switch>(R.id.arrival_only_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<LinearLayout>(R.id.end_and_duration).beVisibleIf(!isChecked)
        }

        findViewById<View>(R.id.note_header).findViewById<TextView>(R.id.header_title).text = string(R.string.demand_one_day_note)

        findViewById<EditText>(R.id.bubble_text).hint = string(R.string.demand_one_day_add_a_note)

        // No callbacks are passed, so changes made through the pickers only update the text views.
        setupDemandTimes(eventGroup)

        findViewById<MaterialButton>(R.id.request).beVisible()
        findViewById<CardView>(R.id.automatic_break).beVisibleIf(true)
        findViewById<CardView>(R.id.automatic_break).setOnClickListener {
            firebaseAnalytics?.logEvent("screen_one_day_request_fast_action", Bundle().apply {
                putString("type", "automatic_break")
            })
            findViewById<Switch>(R.id.automatic_break_switch).isChecked = !findViewById<Switch>(R.id.automatic_break_switch).isChecked
        }

        // The request date uses the year, month and day from day.day, and the hour and minute are
        // parsed back from start_text, so the text view is the single source of the start time.
        findViewById<MaterialButton>(R.id.request).setOnClickListener {
            firebaseAnalytics?.logEvent("screen_one_day_request_action_send", null)
            val startCalendar = Calendar.getInstance().apply {
                set(Calendar.YEAR, day.day.year)
                set(Calendar.MONTH, day.day.month)
                set(Calendar.DAY_OF_MONTH, day.day.day)
                set(Calendar.HOUR_OF_DAY, hours(findViewById<TextView>(R.id.start_text).text))
                set(Calendar.MINUTE, onlyMinutes(findViewById<TextView>(R.id.start_text).text))
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            // arrival-only requests are sent without a duration
            val data = CreateDemandData(eventGroup.eventCategory.id.value.toLongOrNull() ?: 0L, listOf(
                CreateDemandDate(
                    TimeUnit.MILLISECONDS.toSeconds(startCalendar.timeInMillis),
                    findViewById<TextView>(R.id.duration_text).text.secondsFromDuration().takeIf { !findViewById<Switch>(R.id.arrival_only_switch).isChecked }
                )),
                findViewById<EditText>(R.id.bubble_text).content.takeIf { it.isNotBlank() },
                findViewById<Switch>(R.id.automatic_break_switch).isChecked
            )

            send(DemandCRUDMsg.CreateDemand(data))
        }

        // The progress overlay shows only while the state is Loading. Value opens an alert whose
        // OK button goes to the main screen via startMainClearTop, Failure shows the handled error
        // with a fallback text, and every other state does nothing.
        bind(state.createDemand) {
            findViewById<FrameLayout>(R.id.progress).beVisibleIf(it is State.Loading)
            when (it) {
                is State.Value -> {
                    alert(
                        title = string(R.string.demand_one_day_request_sent_title),
                        message = "",
                        positiveText = string(R.string.ok),
                        onPositive = {
                            hostActivity.startMainClearTop()
                        }
                    )
                }
                is State.Failure -> {
                    findViewById<CoordinatorLayout>(R.id.one_day_parent).message(it.value.handleError().getMessage(context, string(R.string.demand_one_day_request_failed_sent)))
                }
                else -> {}
            }
        }
    }
}


/**
 * Wires the start, end and duration pickers so the three fields stay consistent. A null
 * eventGroup, or one with no minDuration, means a minimum of zero, so any end or duration is
 * accepted. The callbacks default to no-ops and run after the matching field is updated.
 */
fun View.setupDemandTimes(eventGroup: EventGroup? = null, startSet: () -> Unit = {}, endSet: () -> Unit = {}, durationSet: () -> Unit = {}) {
    findViewById<TextView>(R.id.start_label).text = string(R.string.demand_one_day_start)
    findViewById<TextView>(R.id.end_label).text = string(R.string.demand_one_day_end)
    findViewById<TextView>(R.id.duration_label).text = string(R.string.demand_one_day_duration)

    // Recomputes duration_text from the start and end texts; zero hours or zero minutes are left
    // out of the joined text.
    fun refreshDuration() {
        val startMillis = findViewById<TextView>(R.id.start_text).text.millisOf()
        val endMillis = findViewById<TextView>(R.id.end_text).text.millisOf()
        val duration = durationFrom(startMillis, endMillis)
        findViewById<TextView>(R.id.duration_text).text = listOfNotNull(
            hoursWithAbbr(duration.inHours()),
            minutesWithAbbr(duration.modMinutes())
        ).joinToString(" ")
    }

    // Each picker opens at the time currently shown in its field.
    findViewById<CardView>(R.id.demand_start).setOnClickListener {
        val initialHours = hours(findViewById<TextView>(R.id.start_text).text)
        val initialMinutes = onlyMinutes(findViewById<TextView>(R.id.start_text).text)
        timePicker(initialHours, initialMinutes) { _, hour, minute ->
            findViewById<TextView>(R.id.start_text).text = formatHoursMinutes(hour, minute)
            // moving the start keeps the duration and shifts the end, wrapping around midnight
            val startMillis = findViewById<TextView>(R.id.start_text).text.millisOf()
            // Moving the start keeps the shown duration and wraps the new end into one day: start
            // 22:00 with duration 3h gives (22h + 3h) mod 24h = 1:00.
            val duration = millisFromDuration(findViewById<TextView>(R.id.duration_text).text)
            val endTime = Timestamp((startMillis + duration) % TimeUnit.DAYS.toMillis(1L))
            findViewById<TextView>(R.id.end_text).text = formatHoursMinutes(endTime.modHours(), endTime.modMinutes())
            startSet()
        }
    }

    findViewById<CardView>(R.id.demand_end).setOnClickListener {
        val initialHours = hours(findViewById<TextView>(R.id.end_text).text)
        val initialMinutes = onlyMinutes(findViewById<TextView>(R.id.end_text).text)
        timePicker(initialHours, initialMinutes) { _, hour, minute ->
            val startMillis = findViewById<TextView>(R.id.start_text).text.millisOf()
            // The duration is measured from the current start text to the picked end, before
            // end_text is changed.
            val duration = durationFrom(findViewById<TextView>(R.id.start_text).text.millisOf(), millis(hour, minute))
            val minDurationMs = eventGroup?.minDuration?.ms ?: 0L
            // an end closer to the start than the minimal duration is pushed out to it
            if (minDurationMs <= duration.ms) {
                findViewById<TextView>(R.id.end_text).text = formatHoursMinutes(hour, minute)
            } else {
                val endTime = Timestamp((startMillis + minDurationMs) % TimeUnit.DAYS.toMillis(1L))
                findViewById<TextView>(R.id.end_text).text = formatHoursMinutes(endTime.modHours(), endTime.modMinutes())
                Snackbar.make(this, stringOf(R.string.demand_minimal_duration, formatHoursMinutes(Timestamp(minDurationMs).modHours(), Timestamp(minDurationMs).modMinutes())), Snackbar.LENGTH_LONG).show()
            }
            // Runs in both branches so duration_text matches whichever end was written.
            refreshDuration()
            endSet()
        }
    }

    findViewById<CardView>(R.id.demand_duration).setOnClickListener {
        val initialHours = hoursWithoutAbbr(findViewById<TextView>(R.id.duration_text).text)
        val initialMinutes = minutesWithoutAbbr(findViewById<TextView>(R.id.duration_text).text)
        // The picked hour and minute are read as a length of time, not a clock time; the end
        // becomes start plus that length, wrapped into one day.
        timePicker(initialHours, initialMinutes) { _, hour, minute ->
            val startMillis = findViewById<TextView>(R.id.start_text).text.millisOf()
            val minDurationMs = eventGroup?.minDuration?.ms ?: 0L
            // A duration under the minimum is raised to it: minimum 0:30, picked 0:20, start 8:00
            // gives duration 0:30 and end 8:30.
            if (minDurationMs <= Duration(millis(hour, minute)).ms) {
                val duration = Timestamp((startMillis + millis(hour, minute)) % TimeUnit.DAYS.toMillis(1L))
                findViewById<TextView>(R.id.end_text).text = formatHoursMinutes(duration.modHours(), duration.modMinutes())
                findViewById<TextView>(R.id.duration_text).text = format24Duration(hour, minute)
            } else {
                val endTime = Timestamp((startMillis + minDurationMs) % TimeUnit.DAYS.toMillis(1L))
                findViewById<TextView>(R.id.end_text).text = formatHoursMinutes(endTime.modHours(), endTime.modMinutes())
                findViewById<TextView>(R.id.duration_text).text = format24Duration(Timestamp(minDurationMs).modHours(), Timestamp(minDurationMs).modMinutes())
                Snackbar.make(this, stringOf(R.string.demand_minimal_duration, formatHoursMinutes(Timestamp(minDurationMs).modHours(), Timestamp(minDurationMs).modMinutes())), Snackbar.LENGTH_LONG).show()
            }
            durationSet()
        }
    }
}

/**
 * Returns null for zero so listOfNotNull drops that part: 8 hours and 0 minutes renders only the
 * hour piece, and 0 and 0 joins to an empty string.
 */
fun View.hoursWithAbbr(hours: Int): String? {
    return hours.takeIf { it != 0 }?.let {
        "$it${string(R.string.hour_abbr)}"
    }
}

fun View.minutesWithAbbr(minutes: Int): String? {
    return minutes.takeIf { it != 0 }?.let {
        "$it${string(R.string.minute_abbr)}"
    }
}

/**
 * Same rule as the View versions above, for callers that hold only a Context.
 */
fun Context.hoursWithAbbr(hours: Int): String? {
    return hours.takeIf { it != 0 }?.let {
        "$it${string(R.string.hour_abbr)}"
    }
}

fun Context.minutesWithAbbr(minutes: Int): String? {
    return minutes.takeIf { it != 0 }?.let {
        "$it${string(R.string.minute_abbr)}"
    }
}

/**
 * Zero days gives null, so callers can drop it the same way as the hour and minute parts.
 */
fun Context.daysWithAbbr(days: Int): String? {
    return days.takeIf { it != 0 }?.let {
        "$it${string(R.string.day_abbr)}"
    }
}

/**
 * Only minutes are padded to two digits: (9, 5) gives "9:05" and (14, 30) gives "14:30"; hours are
 * not padded.
 */
fun formatHoursMinutes(hours: Int, minutes: Int): String = "$hours:${if (minutes < 10) "0" else ""}$minutes"
