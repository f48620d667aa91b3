/*
 * Opens a calendar screen for an event group and wires it up once its view is attached.
 * startCalendar resets the work-day state and passes the group as JSON under its class name, which
 * calendar() reads back. calendar() fills the header, requests work days, and, once they load,
 * sets up the date picker with holidays and weekends marked. Each pick goes into a BehaviorSubject
 * that drives the info text and the Next button. That button opens a one-day or multi-day demand
 * screen.
 */
package ui.calendar

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import api.gson

import app.firebaseAnalytics
import app.locale
import app.send
import app.state
import app.common.extensions.handleError
import app.common.extensions.showError

import com.andexert.calendarlistview.library.DatePickerController
import com.andexert.calendarlistview.library.DayPickerView
import com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay
import com.andexert.calendarlistview.library.SimpleMonthAdapter.SelectedDays
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R

import common.dateFormat

import extensions.android.beInvisibleIf
import extensions.android.beVisibleIf
import extensions.android.color
import extensions.android.finish
import extensions.android.string

import gr.extensions.getActivity
import gr.extensions.visible

import rx.whenAttached
import rx.subjects.BehaviorSubject

import state.State

import ui.color
import ui.drawable
import ui.demands.startDemandMoreDays
import ui.demands.startDemandOneDay

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.roundToLong

import units.demands.ApprovableStatus
import units.demands.EventGroup
import units.user.DayType
import units.user.WorkDaysMsg

/**
 * The work-day state is reset before the activity starts, so the new screen begins from a fresh
 * state rather than an earlier result.
 */
fun View.startCalendar(group: EventGroup) {
    firebaseAnalytics?.logEvent("screen_calendar", null)
    send(WorkDaysMsg.ResetWorkDays)
    context.startActivity(Intent(context, CalendarActivity::class.java).apply {
        putExtra(EventGroup::class.java.name, gson.toJson(group, EventGroup::class.java))
    })
}

/**
 * Everything below runs inside whenAttached, so the activity intent and child views are read only
 * once the view is attached.
 */
fun View.calendar() {
    whenAttached { bind ->
        val attachedView = this
        val group = gson.fromJson(attachedView.getActivity().intent.getStringExtra(EventGroup::class.java.name), EventGroup::class.java)
        // This holds the latest picked span and stays empty until the first pick; the Next button
        // reads its current value rather than subscribing.
        val selected = BehaviorSubject.create<TimeSpan>()
        attachedView.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            attachedView.finish()
        }
        // The pending icon is shown only while the status is nothing.
        attachedView.findViewById<ImageView>(R.id.pending_icon).beVisibleIf(group.status == ApprovableStatus.nothing)
        attachedView.findViewById<ImageView>(R.id.demand_icon).setImageResource(group.eventCategory.logo.drawable())
        attachedView.findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(attachedView.color(group.eventCategory.logo.color()))
        attachedView.findViewById<CardView>(R.id.demand_icon_card).visible()
        attachedView.findViewById<CardView>(R.id.demand_header_card).visible()
        attachedView.findViewById<TextView>(R.id.event_name).run {
            text = group.eventCategory.name
        }
        attachedView.findViewById<TextView>(R.id.fund).run {
            // This is null when remainingFund is null; a fund of 5 shows as "(5)".
            text = group.remainingFund?.let { "($it)" }
        }
        attachedView.findViewById<CardView>(R.id.demand_big_days_background).beInvisibleIf(group.remainingFund == null)

        // This request drives the loading, value or failure states that arrive through
        // state.workDays below.
        send(WorkDaysMsg.GetWorkDays)

        bind(selected) { selectedDay ->
            attachedView.findViewById<TextView>(R.id.info).run {
                text = when (selectedDay) {
                    is TimeSpan.Day -> formatDay(selectedDay, attachedView.context)
                    is TimeSpan.Days -> attachedView.formatDays(selectedDay)
                }
            }
        }

        val workingDaysState = attachedView.state.workDays

        // Each emission re-renders the screen; for a loaded value, the controller and the Next
        // listener are replaced each time.
        bind(workingDaysState) { workingDays ->
            when (workingDays) {
                is State.Value -> {
                    // Holidays and weekends are marked as non-working days in the picker
                    val notWorkDays = workingDays.value.workDays
                            .filter { DayType.state_holiday in it.types || DayType.weekend in it.types }
                            .map { CalendarDay(it.date.time) }

                    attachedView.findViewById<DayPickerView>(R.id.pickerView).setController(object : DatePickerController {
                        // Days before the requestFrom time in the preferences are not offered as
                        // the start of the range.
                        override fun getFromDay() = CalendarDay(workingDays.value.preferences.requestFrom)

                        override fun onDateRangeSelected(selectedDays: SelectedDays<CalendarDay>) {
                            // The picker may report the ends in either order; picking the 10th and
                            // then the 3rd gives from = 3rd and to = 10th.
                            val first = selectedDays.first
                            val last = selectedDays.last
                            if (first != null && last != null) {
                                val from = if (first.date.before(last.date)) first else last
                                val to = if (first.date.after(last.date)) first else last
                                // A range whose two ends are equal is treated as a single day, and
                                // no work-day list is attached.
                                if (first == last) {
                                    selected.onNext(TimeSpan.Day(first))
                                } else {
                                    selected.onNext(TimeSpan.Days(from, to, notWorkDays))
                                }
                            }
                        }

                        override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
                            selected.onNext(TimeSpan.Day(CalendarDay(year, month, day)))
                        }

                        // Scrolling is allowed up to the end of the year after the current one.
                        override fun getMaxYear() = Calendar.getInstance().run {
                            add(Calendar.YEAR, 1)
                            get(Calendar.YEAR)
                        }

                    })
                    // The same non-working list is given to the picker for display and attached to
                    // each multi-day span.
                    attachedView.findViewById<DayPickerView>(R.id.pickerView).setNotWorkingDays(notWorkDays)
                    attachedView.findViewById<DayPickerView>(R.id.pickerView).scrollToActualMonth(true)

                    attachedView.findViewById<MaterialButton>(R.id.next).setOnClickListener {
                        // Tapping does nothing until a day has been picked.
                        val selectedDays = selected.value
                        if (selectedDays != null) {
                            if (selectedDays is TimeSpan.Day) {
                                attachedView.startDemandOneDay(selectedDays, workingDays.value.preferences.workingHours, Date(workingDays.value.preferences.requestFrom), group)
                            } else if (selectedDays is TimeSpan.Days) {
                                attachedView.startDemandMoreDays(selectedDays, workingDays.value.preferences.workingHours, Date(workingDays.value.preferences.requestFrom), group)
                            }
                        }
                    }
                }
                is State.Failure -> {
                    // The error is handled first and then shown; the error layout becomes visible
                    // through the toggles below.
                    workingDays.value.handleError()
                    attachedView.showError(workingDays.value)
                }
                else -> {}
            }

            // The retry listener is set on every emission whatever the state; it simply asks for
            // the work days again.
            attachedView.findViewById<FrameLayout>(R.id.error_layout).findViewById<MaterialButton>(R.id.try_again).setOnClickListener {
                attachedView.send(WorkDaysMsg.GetWorkDays)
            }
            // Loading, failure and value each show one of the loading bar, error layout or picker;
            // any other state hides all of them, and the Next button too.
            attachedView.findViewById<DayPickerView>(R.id.pickerView).beVisibleIf(workingDays is State.Value)
            attachedView.findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(workingDays is State.Failure)
            attachedView.findViewById<ProgressBar>(R.id.loading).beVisibleIf(workingDays is State.Loading)
            attachedView.findViewById<MaterialButton>(R.id.next).beVisibleIf(workingDays is State.Value)
        }
    }
}

fun formatDay(selected: TimeSpan.Day, context: Context): String {
    // The date is formatted in the context locale but upper-cased with the default locale.
    return selected.day.date.dateFormat("dd.MM.yyyy  •  EEEE", context.locale).uppercase(java.util.Locale.getDefault())
}

fun View.formatDays(selected: TimeSpan.Days): String {
    // daysBetween counts the gaps between days, so one is added to make the count inclusive: the
    // 3rd to the 10th gives 7 + 1 = 8 days.
    val days = selected.from.daysBetween(selected.to).toInt()
    return selected.from.date.dateFormat("dd.MM.", context.locale) + " - " + selected.to.date.dateFormat("dd.MM.yyyy", context.locale) + "  •  " + days(days + 1)
}

/**
 * A count of 1 picks the one form and 2 to 4 pick the few form; 0 and 5 or more fall to the other
 * form. The count is also passed as the format argument.
 */
fun View.days(count: Int): String {
    return string(when (count) {
        1 -> R.string.calendar_one_day
        2, 3, 4 -> R.string.calendar_one_few
        else -> R.string.calendar_one_other
    }, count)
}

/**
 * For example, a 23-hour gap is 82,800,000 / 86,400,000 ≈ 0.958 of a day, which rounds to 1.
 */
fun CalendarDay.daysBetween(nextDay: CalendarDay): Long {
    // abs makes the argument order irrelevant. The result is rounded to whole days, so an hour
    // gained or lost at a daylight-saving change does not shift the count.
    return (abs(date.time - nextDay.date.time).toDouble() / TimeUnit.DAYS.toMillis(1)).roundToLong()
}
