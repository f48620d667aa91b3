/*
 * Builds the screen for requesting a demand over several days, where each day can be toggled,
 * edited, and sent together with a note and an automatic-break flag. startDemandMoreDays packs the
 * inputs into intent extras as gson JSON, and demandMoreDays reads them back once the view is
 * attached. A BehaviorSubject of MultipleDays is the shared state: the day, switch and note list
 * items write changes into it through update, and the list is rebuilt from it. The request button
 * sends the selected days as a CreateDemand message, and state.createDemand drives the progress,
 * success and failure display. daysBetween builds the initial day list for a date range.
 */
package ui.demands

import android.content.Intent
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
import app.locale
import app.send
import app.state
import app.common.extensions.getMessage
import app.common.extensions.handleError
import com.andexert.calendarlistview.library.SimpleMonthAdapter
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import com.bribetra.fingera.SmoothCheckBox
import common.dateFormat
import extensions.android.activity as hostActivity
import extensions.android.alert
import extensions.android.beInvisibleIf
import extensions.android.beVisible
import extensions.android.beVisibleIf
import extensions.android.color
import extensions.android.finish
import extensions.android.message
import extensions.android.text
import extensions.android.textChanges
import functional.filterNotNull
import gr.extensions.activity
import gr.extensions.string
import gr.extensions.visible
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.update
import rx.valueNotNull
import rx.whenAttached
import state.State
import ui.calendar.TimeSpan
import ui.calendar.days
import ui.color as attendanceColor
import ui.drawable
import ui.startMainClearTop
import units.app_state.DemandsMsg
import units.demands.ApprovableStatus
import units.demands.CreateDemandData
import units.demands.CreateDemandDate
import units.demands.DemandCRUDMsg
import units.demands.EventGroup
import units.inHours
import units.modMinutes
import units.user.WorkingHours

/**
 * Each argument is serialized with gson and stored under its class name as the extra key, so the
 * reading side must look values up with the same class-name keys.
 */
fun View.startDemandMoreDays(days: TimeSpan.Days, workingHours: WorkingHours, requestFrom: Date, eventGroup: EventGroup) {
    context.startActivity(Intent(context, DemandMoreDaysActivity::class.java).apply {
        putExtra(TimeSpan.Days::class.java.name, gson.toJson(days, TimeSpan.Days::class.java))
        putExtra(WorkingHours::class.java.name, gson.toJson(workingHours, WorkingHours::class.java))
        putExtra(Date::class.java.name, gson.toJson(requestFrom, Date::class.java))
        putExtra(EventGroup::class.java.name, gson.toJson(eventGroup, EventGroup::class.java))
    })
}

/**
 * Subscriptions are registered through bind, which whenAttached supplies, rather than subscribed
 * directly.
 */
internal fun View.demandMoreDays(daysCache: BehaviorSubject<MultipleDays>, resultOk: PublishSubject<Intent>) = whenAttached { bind ->

    val workingHours = gson.fromJson(activity.intent.getStringExtra(WorkingHours::class.java.name), WorkingHours::class.java)
    // These gson reads mirror the keys written by startDemandMoreDays.
    val requestFrom = gson.fromJson(activity.intent.getStringExtra(Date::class.java.name), Date::class.java)
    val eventGroup = gson.fromJson(activity.intent.getStringExtra(EventGroup::class.java.name), EventGroup::class.java)

    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

    // The pending icon shows only when the event group's status is ApprovableStatus.nothing.
    findViewById<ImageView>(R.id.pending_icon).beVisibleIf(eventGroup.status == ApprovableStatus.nothing)

    findViewById<ImageView>(R.id.demand_icon).setImageResource(eventGroup.eventCategory.logo.drawable())
    findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(color(eventGroup.eventCategory.logo.attendanceColor()))
    findViewById<CardView>(R.id.demand_icon_card).visible()
    findViewById<CardView>(R.id.demand_header_card).visible()
    findViewById<TextView>(R.id.event_name).text = eventGroup.eventCategory.name

    // The remaining fund is wrapped in parentheses, so 5 shows as "(5)". A null fund leaves the
    // text null, and the card below is hidden.
    findViewById<TextView>(R.id.fund).text = eventGroup.remainingFund?.toString()?.let { "($it)" }

    findViewById<CardView>(R.id.demand_big_days_background).beInvisibleIf(eventGroup.remainingFund == null)

    findViewById<MaterialButton>(R.id.request).beVisible()
    findViewById<MaterialButton>(R.id.request).setOnClickListener {
        // Nothing happens on click until the cache holds a value.
        daysCache.valueNotNull { multipleDays ->
            val createDays = multipleDays.days.filter { it.selected }
                    .map { CreateDemandDate(TimeUnit.MILLISECONDS.toSeconds(it.start.time), it.duration.s) }
            if (createDays.isNotEmpty()) {
                // A category id that does not parse as a Long is sent as 0.
                val eventId =
                    eventGroup.eventCategory.id.value.toLongOrNull() ?: 0L
                val data = CreateDemandData(
                    eventId,
                    createDays,
                    multipleDays.note,
                    multipleDays.automaticBreak)
                send(DemandCRUDMsg.CreateDemand(data))
            } else {
                // With no day selected, no request is sent and only this message is shown.
                findViewById<CoordinatorLayout>(R.id.more_days_parent).message(string(R.string.demand_more_days_request_at_least_one_day))
            }
        }
    }

    // Intents delivered to resultOk carry a JSON MultipleDays under its class name. Each one is
    // decoded and pushed into the cache, which replaces the whole state, note included.
    bind.invoke(resultOk.filterNotNull().map { gson.fromJson(it.getStringExtra(MultipleDays::class.java.name), MultipleDays::class.java) }) { daysCache.onNext(it) }
    // The comparison looks only at days, so changes to the note or the automatic-break flag alone
    // do not rebuild the list. Typing in the note therefore does not re-render its own item.
    bind.invoke(daysCache.distinctUntilChanged { old, new -> old.days == new.days }) { days ->
        val (note, _, list) = days

        findViewById<TextView>(R.id.info).text = formatSelectedDays(list)

        var items =
            list.mapIndexed { index, item ->
                dayItem(index, item, daysCache, workingHours, requestFrom, eventGroup)
            }

        // The break switch comes first and the note last. The index given to dayItem counts only
        // days, so the first day is 0 even though it is the second row.
        items = automaticBreakItem(daysCache) + items + noteItem(note, daysCache)

        findViewById<RecyclerListView>(R.id.recycler).showOnlyChanged(items)
    }

    // The progress overlay is visible only while loading. On success, the summary and categories
    // are requested again before the alert, whose OK button returns to the main screen with the
    // stack cleared.
    bind.invoke(state.createDemand) {
        findViewById<FrameLayout>(R.id.progress).beVisibleIf(it is State.Loading)
        if (it is State.Value) {
            send(DemandsMsg.DemandsMySummary)
            send(DemandsMsg.EventMyCategories)
            alert(
                titleId = R.string.demand_one_day_request_sent_title,
                messageId = R.string.demand_one_day_request_sent_message,
                positiveTextId = R.string.ok,
                onPositive = {
                    hostActivity.startMainClearTop()
                })
        } else if (it is State.Failure) {
            findViewById<CoordinatorLayout>(R.id.more_days_parent).message(it.value.handleError().getMessage(context, string(R.string.demand_one_day_request_failed_sent)))
        }
    }
}

/**
 * The switch starts from the cached flag, and it is unchecked while the cache is empty.
 */
fun automaticBreakItem(selectedDays: BehaviorSubject<MultipleDays>): List<ListItem> =
    listOf(showAs(R.layout.demand_day_automatic_break_item) {
        val switch = findViewById<Switch>(R.id.automatic_break_switch)
        switch.isChecked = selectedDays.value?.automaticBreak ?: false
        // A click anywhere on the row writes the inverse of the switch's current state, then flips
        // the switch. The cache must be updated before the flip, because the update reads the old
        // state: an unchecked switch stores true, then becomes checked.
        setOnClickListener {
            selectedDays.update { it.copy(automaticBreak = !findViewById<Switch>(R.id.automatic_break_switch).isChecked) }
            findViewById<Switch>(R.id.automatic_break_switch).isChecked = !findViewById<Switch>(R.id.automatic_break_switch).isChecked
        }
    })

fun dayItem(position: Int, selectedDay: SelectedDay, daysCache: BehaviorSubject<MultipleDays>, workingHours: WorkingHours, requestFrom: Date, eventGroup: EventGroup): ListItem =
    showAs(R.layout.demand_day_item, selectedDay) {

        findViewById<TextView>(R.id.day).text = selectedDay.start.dateFormat("EEEE", context.locale)
        findViewById<TextView>(R.id.date).text = selectedDay.start.dateFormat("dd.MM.yyyy", context.locale)
        // The end time is the start plus the duration in milliseconds, so a 08:00 start with 8
        // hours shows "08:00 - 16:00".
        findViewById<TextView>(R.id.range).text = selectedDay.start.dateFormat("HH:mm", context.locale) + " - " + Date(selectedDay.start.time + selectedDay.duration.ms).dateFormat("HH:mm", context.locale)
        // Hour and minute parts that come back null are dropped, and the remaining parts are
        // joined with a space.
        findViewById<TextView>(R.id.duration).text = listOfNotNull(hoursWithAbbr(selectedDay.duration.inHours()), minutesWithAbbr(selectedDay.duration.modMinutes())).joinToString(" ")
        // Weekend days get the demandBackground card colour and other days white. The divider
        // below uses the opposite colour.
        findViewById<LinearLayout>(R.id.card).setBackgroundColor(color(if (!selectedDay.start.time.isWeekend()) R.color.white else R.color.demandBackground))
        findViewById<View>(R.id.under_checkbox_divider).setBackgroundColor(color(if (!selectedDay.start.time.isWeekend()) R.color.white else R.color.demandBackground))
        findViewById<View>(R.id.divider).setBackgroundColor(color(if (!selectedDay.start.time.isWeekend()) R.color.demandBackground else R.color.white))
        findViewById<View>(R.id.divider).setBackgroundColor(color(if (!selectedDay.start.time.isWeekend()) R.color.demandBackground else R.color.white))
        // The hider covers the checkbox only on weekdays that are not selected.
        findViewById<ImageView>(R.id.checkbox_hider).beVisibleIf(!selectedDay.start.time.isWeekend() && !selectedDay.selected)
        findViewById<FrameLayout>(R.id.checkbox_wrapper).setOnClickListener { findViewById<SmoothCheckBox>(R.id.checkbox).performClick() }
        // The listener is detached before the checked state is synced, so setting it from data
        // does not write back into the cache. setChecked is called only when the state actually
        // differs.
        findViewById<SmoothCheckBox>(R.id.checkbox).setOnCheckedChangeListener(null)
        if (findViewById<SmoothCheckBox>(R.id.checkbox).isChecked != selectedDay.selected) findViewById<SmoothCheckBox>(R.id.checkbox).setChecked(selectedDay.selected, false)
        findViewById<SmoothCheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            daysCache.update {
                it.copy(days = it.days.map { day ->
                    day.copy(selected = if (day.start == selectedDay.start) isChecked else day.selected)
                })
            }
        }
        // Opens the editor with this row's position and the current cache snapshot.
        findViewById<LinearLayout>(R.id.card).setOnClickListener {
            daysCache.valueNotNull { selectedDays ->
                startEditTimeSpan(position, selectedDays, workingHours, requestFrom, eventGroup)
            }
        }
    }

/**
 * noteText.toString() is the item's data, so a null note becomes the string "null" there, while
 * the text field shows an empty string.
 */
fun noteItem(noteText: String?, daysCache: BehaviorSubject<MultipleDays>): ListItem =
    showAs(R.layout.demand_day_note_item, noteText.toString(), {
        findViewById<View>(R.id.note_header).findViewById<TextView>(R.id.header_title).text = string(R.string.demand_one_day_note)
        findViewById<View>(R.id.note).findViewById<EditText>(R.id.bubble_text).text(noteText ?: "")
        findViewById<View>(R.id.note).findViewById<EditText>(R.id.bubble_text).hint = string(R.string.demand_one_day_add_a_note)
    }, { bind ->
        bind.invoke(findViewById<View>(R.id.note).findViewById<EditText>(R.id.bubble_text).textChanges()) { note ->
            daysCache.update {
                // Each text change is copied into the cached note. The days list is untouched, so
                // the list is not rebuilt.
                it.copy(note = note)
            }
        }
    })

/**
 * from.month gets 1 added, so the fields are read as zero-based months, as in Calendar. The day
 * count is inclusive: from the 3rd to the 5th gives between 2, and 0..2 yields 3 days.
 */
fun TimeSpan.Days.daysBetween(workingHours: WorkingHours, eventGroup: EventGroup): List<SelectedDay> {
    val between = ChronoUnit.DAYS.between(
        LocalDate.of(from.year, from.month + 1, from.day),
        LocalDate.of(to.year, to.month + 1, to.day))
    // The event group's default start and duration take precedence, and the working hours fill in
    // any that are null.
    val hour = eventGroup.defaultStart?.hours ?: workingHours.startHour
    val minute = eventGroup.defaultStart?.minutes ?: workingHours.startMinute
    val defaultDuration = eventGroup.defaultDuration ?: workingHours.duration

    // The calendar uses the default time zone. It starts on from.date at the chosen hour and
    // minute, with seconds and milliseconds zeroed.
    val calendar = Calendar.getInstance()
    calendar.time = from.date
    calendar.set(Calendar.HOUR_OF_DAY, hour)
    calendar.set(Calendar.MINUTE, minute)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    // calendar.time returns a new Date, so each day keeps its own start even though the same
    // calendar is advanced. Adding DAY_OF_YEAR rolls over month and year ends.
    return (0..between).map {

            // a day is preselected unless it is one of the non-working days
            val day = SelectedDay(start = calendar.time, duration = defaultDuration, selected = notWorkDays.all { it != SimpleMonthAdapter.CalendarDay(calendar.timeInMillis) })

            calendar.add(Calendar.DAY_OF_YEAR, 1)

            day
    }
}


/**
 * The label spans the first and last selected days. With one selected day it shows that date and
 * weekday upper-cased, and with none it is empty.
 */
fun View.formatSelectedDays(selected: List<SelectedDay>): String =
    selected.let {
        val from = selected.firstOrNull { it.selected }
        val to = selected.lastOrNull { it.selected }
        if (from != null && to != null) {
            if (from == to) {
                from.start.dateFormat("dd.MM.yyyy  \u2022  EEEE", context.locale).uppercase(java.util.Locale.getDefault())
            } else {
                formatDays(from, to, selected)
            }
        } else {
            ""
        }
    }

/**
 * The first date omits the year. The count includes only selected days, so a five-day span with
 * one day deselected reports 4.
 */
fun View.formatDays(first: SelectedDay, last: SelectedDay, selected: List<SelectedDay>): String =
    "${first.start.dateFormat("dd.MM.", context.locale)} - ${last.start.dateFormat("dd.MM.yyyy", context.locale)}  \u2022  ${days(selected.count { it.selected })}"
