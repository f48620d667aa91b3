/*
 * Drives the screen that edits an existing demand. startUpdateDemand puts the DemandDetail into an
 * intent as JSON and opens UpdateDemandActivity. editDemand runs once the view is attached: it
 * reads that JSON back, fills the form from it and wires listeners and analytics. On save it sends
 * an edit message or an update message, depending on the demand kind. The caller's eventCategory
 * and timeLogs subjects hold the values being edited, and child screens push new values into them
 * through resultOk. Store entries keyed by the demand id then drive the progress overlay, the
 * error messages and the success alert that closes the activity.
 */
package ui.demands

import android.animation.LayoutTransition
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import api.gson
import app.firebaseAnalytics
import app.locale
import app.send
import app.state
import app.common.extensions.getMessage
import app.common.extensions.handleError
import com.andexert.calendarlistview.library.SimpleMonthAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.bribetra.fingera.R
import common.dateFormat
import common.toDate
import events.EventCategory
import extensions.android.alert
import extensions.android.beVisible
import extensions.android.beVisibleIf
import extensions.android.color
import extensions.android.finish
import extensions.android.getContent
import extensions.android.hours
import extensions.android.inflate
import extensions.android.message
import extensions.android.millisFromDuration
import extensions.android.onlyMinutes
import extensions.android.resultOK
import extensions.android.setContent
import functional.filterNotNull
import functional.minus
import functional.takeOne
import gr.extensions.getActivity
import gr.extensions.gone
import gr.extensions.invisible
import gr.extensions.string
import gr.extensions.visible
import rx.whenAttached
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import state.State
import ui.calendar.TimeSpan
import ui.color
import ui.drawable
import ui.startEventPicker
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import units.Duration
import units.demands.CreateDemandData
import units.demands.CreateDemandDate
import units.demands.DemandCRUDMsg
import units.demands.DemandDetail
import units.demands.EditDemandData
import units.demands.Kind
import units.demands.Mark
import units.demands.TimeLogs
import units.inHours
import units.modMinutes
import units.user.WorkingHours

private const val eventCategory_key = "event_category"

/**
 * Serializes the detail under its class name, the same key editDemand reads back, and starts the
 * activity for a result with request code 1.
 */
fun View.startUpdateDemand(detail: DemandDetail) =
    getActivity().run {
        startActivityForResult(Intent(context, UpdateDemandActivity::class.java).apply {
            putExtra(
                DemandDetail::class.java.name,
                gson.toJson(detail, DemandDetail::class.java)
            )
        }, 1)
    }

/**
 * When restored is true the form fields are not refilled from the detail, so content brought back
 * with the view is kept. Each bind pairs a stream with the handler that runs on its values.
 */
internal fun View.editDemand(
    restored: Boolean,
    eventCategory: BehaviorSubject<EventCategory>,
    timeLogs: BehaviorSubject<TimeLogs>,
    resultOk: PublishSubject<Intent>
) = whenAttached { bind ->
    // parses a duration text into seconds
    fun CharSequence.secondsFromDuration() =
        TimeUnit.MILLISECONDS.toSeconds(millisFromDuration(this))

    // get detail from intent
    val detail =
        gson.fromJson(
            getActivity().intent.getStringExtra(DemandDetail::class.java.name),
            DemandDetail::class.java
        )

    // Only the year, month and day of this value are used, when save builds the start and end
    // calendars.
    val day = SimpleMonthAdapter.CalendarDay(detail.start).let { TimeSpan.Day(it) }

    // Start hour and minute come from formatting detail.start with "HH" and "mm" and parsing the
    // result. The duration is end minus start in milliseconds, or 0 with no end. For example, a
    // 08:30 start and an end three hours later give WorkingHours(8, 30, Duration(10800000)).
    val workingHours = WorkingHours(
        Date(detail.start).dateFormat("HH", context.locale).toInt(),
        Date(detail.start).dateFormat("mm", context.locale).toInt(),
        Duration(detail.end?.minus(detail.start) ?: 0L)
    )

    // resultOk carries every result intent, not only this one. An intent without an EventCategory
    // extra parses to null, and filterNotNull drops it, so only category picker results reach
    // eventCategory.
    bind(resultOk.map {
        it?.let { intent ->
            gson.fromJson(intent.getStringExtra(EventCategory::class.java.name), EventCategory::class.java)
        }
    }.filterNotNull()) { eventCategoryUpdated -> eventCategory.onNext(eventCategoryUpdated) }

    findViewById<Toolbar>(R.id.toolbar)
        .setNavigationOnClickListener { finish() }

    findViewById<EditText>(R.id.bubble_text)
        .setHint(string(R.string.demand_one_day_add_a_note))

    // On a fresh start the form is filled from the detail. On restore this block is skipped.
    if (!restored) {
        // Today's date at the working start time, plus the duration, gives the end clock time. For
        // example, 08:30 plus 3 h shows 11:30. A range past midnight rolls the calendar into the
        // next day, but only its hour and minute are shown, so 22:00 plus 4 h shows 02:00.
        Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, workingHours.startHour)
            set(Calendar.MINUTE, workingHours.startMinute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.MILLISECOND, workingHours.duration.ms.toInt())
        }.let { cal ->
            findViewById<Switch>(R.id.arrival_only_switch)
                .isChecked = (detail.duration == null || detail.duration.ms == 0L)
            findViewById<Switch>(R.id.automatic_break_switch)
                .isChecked = detail.automaticBreak ?: false

            findViewById<TextView>(R.id.start_text)
                .text = formatHoursMinutes(workingHours.startHour, workingHours.startMinute)

            findViewById<TextView>(R.id.end_text)
                .text = formatHoursMinutes(cal[Calendar.HOUR_OF_DAY], cal[Calendar.MINUTE])

            // listOfNotNull drops a piece that comes back null, so the text can hold hours,
            // minutes or both, joined by a space.
            findViewById<TextView>(R.id.duration_text)
                .text = listOfNotNull(
                hoursWithAbbr(workingHours.duration.inHours()),
                minutesWithAbbr(workingHours.duration.modMinutes())
            ).joinToString(" ")

            findViewById<EditText>(R.id.bubble_text)
                .setContent(detail.requesterNote)
        }
    }

    // These rows show the single-range editor only when exactly one original or exactly one
    // proposed log exists. The arrival-only card and the spacer also need a kind other than edit.
    // The multi-log list below needs more than one log of a mark. For example, three original logs
    // on a non-edit demand show the list and hide the times row.
    findViewById<LinearLayout>(R.id.times)
        .beVisibleIf(
            detail.timeLogs.filter { it.mark == Mark.original }.count() == 1 ||
                    detail.timeLogs.filter { it.mark == Mark.proposed }.count() == 1
        )
    findViewById<CardView>(R.id.arrival_only)
        .beVisibleIf(
            (detail.timeLogs.filter { it.mark == Mark.original }.count() == 1 ||
                    detail.timeLogs.filter { it.mark == Mark.proposed }.count() == 1) &&
                    detail.kind != Kind.edit
        )
    findViewById<LinearLayout>(R.id.logs)
        .beVisibleIf(
            (detail.timeLogs.filter { it.mark == Mark.original }.count() > 1 ||
                    detail.timeLogs.filter { it.mark == Mark.proposed }.count() > 1) &&
                    detail.kind != Kind.edit
        )
    findViewById<Space>(R.id.above_note_space)
        .beVisibleIf(
            (detail.timeLogs.filter { it.mark == Mark.original }.count() == 1 ||
                    detail.timeLogs.filter { it.mark == Mark.proposed }.count() == 1) &&
                    detail.kind != Kind.edit
        )

    // time logs editor
    bind(resultOk.map {
        // This works like the category result above: only intents with a parseable TimeLogs extra
        // get through, and they replace the logs being edited.
        it?.let { intent ->
            gson.fromJson(intent.getStringExtra(TimeLogs::class.java.name), TimeLogs::class.java)
        }
    }.filterNotNull()) { newtimeLogs -> timeLogs.onNext(newtimeLogs) }

    // Every emission rebuilds the list from scratch. Clearing it first keeps cards from a previous
    // emission from piling up.
    bind(timeLogs) { logs ->
        findViewById<LinearLayout>(R.id.demand_detail_logs).removeAllViews()
        logs.logs.forEachIndexed { i, log ->
            val dateTimeCard = inflate(R.layout.demand_detail_log_item)

            dateTimeCard.findViewById<TextView>(R.id.demand_detail_log_day)
                .run { text = log.start.toDate("EEEE") }

            dateTimeCard.findViewById<TextView>(R.id.demand_detail_log_date)
                .run { text = log.start.toDate("dd.MM.yyyy") }

            // The end pattern carries its own " - " separator, so a log without an end shows just
            // the start. For example, "09:00 - 17:30".
            dateTimeCard.findViewById<TextView>(R.id.demand_detail_log_range)
                .run { text = "${log.start.toDate("HH:mm")}${log.end?.toDate(" - HH:mm") ?: ""}" }

            // Left empty when the log has no duration.
            dateTimeCard.findViewById<TextView>(R.id.demand_detail_log_duration)
                .run { text = log.duration?.let(Duration::format - dateTimeCard.context) ?: "" }

            dateTimeCard
                .findViewById<MaterialCardView>(R.id.demand_detail_log_card)
                .apply {
                    // Weekend logs are tinted with the window background color and weekday logs
                    // with white.
                    backgroundTintList = ColorStateList.valueOf(
                        dateTimeCard.color(if (log.start.isWeekend()) R.color.windowBackground else R.color.white)
                    )
                }

            // Opens the log editor with this card's index and the current list. Its result comes
            // back through resultOk into timeLogs, which reruns this handler.
            dateTimeCard.setOnClickListener {
                dateTimeCard.startEditTimeLogs(
                    i,
                    TimeLogs(logs.logs),
                    workingHours,
                    detail.eventCategory
                )
            }

            findViewById<LinearLayout>(R.id.demand_detail_logs).addView(dateTimeCard)
        }
    }

    // Initial visibility follows the switch, which by now holds either the restored state or the
    // value filled in above.
    findViewById<LinearLayout>(R.id.end_and_duration)
        .beVisibleIf(!findViewById<Switch>(R.id.arrival_only_switch).isChecked)

    // The automatic break card is always hidden here, but its click handler still toggles the
    // switch.
    findViewById<CardView>(R.id.automatic_break).beVisibleIf(false)
    findViewById<CardView>(R.id.automatic_break).setOnClickListener {
        findViewById<Switch>(R.id.automatic_break_switch).isChecked =
            !findViewById<Switch>(R.id.automatic_break_switch).isChecked
    }

    // Each change logs which control was touched. is_one_day_request is true only when the demand
    // has exactly one time log. The end and duration row is shown only when the switch is
    // unchecked.
    findViewById<Switch>(R.id.arrival_only_switch).setOnCheckedChangeListener { _, only ->
        firebaseAnalytics?.logEvent("screen_edit_request_action", Bundle().apply {
            putString("name", "OnlyArrival")
            putBoolean("is_one_day_request", detail.timeLogs.size == 1)
        })
        findViewById<LinearLayout>(R.id.end_and_duration).beVisibleIf(!only)
    }

    // Inside run, this is the header view, so string has to be called through the outer view.
    findViewById<View>(R.id.note_header).run {
        findViewById<TextView>(R.id.header_title)
            .setText(this@whenAttached.string(R.string.demand_one_day_note))
    }

    // No event group is passed. The three callbacks only log analytics.
    setupDemandTimes(
        eventGroup = null,
        startSet = {
            firebaseAnalytics?.logEvent("screen_edit_request_action", Bundle().apply {
                putString("name", "StartTime")
                putBoolean("is_one_day_request", detail.timeLogs.size == 1)
            })
        },
        endSet = {
            firebaseAnalytics?.logEvent("screen_edit_request_action", Bundle().apply {
                putString("name", "EndTime")
                putBoolean("is_one_day_request", detail.timeLogs.size == 1)
            })
        },
        durationSet = {
            firebaseAnalytics?.logEvent("screen_edit_request_action", Bundle().apply {
                putString("name", "Duration")
                putBoolean("is_one_day_request", detail.timeLogs.size == 1)
            })
        }
    )

    // The note is logged only when the field loses focus, not on every keystroke.
    findViewById<EditText>(R.id.bubble_text).setOnFocusChangeListener { view, hasFocus ->
        if (hasFocus.not()) firebaseAnalytics?.logEvent("screen_edit_request_action", Bundle().apply {
            putString("name", "Note")
            putBoolean("is_one_day_request", detail.timeLogs.size == 1)
        })
    }

    findViewById<MaterialButton>(R.id.save).beVisible()
    findViewById<MaterialButton>(R.id.save).setOnClickListener {
        // Combines the demand's calendar day with the hour and minute typed into the start field.
        // Seconds and milliseconds are zeroed, so the result is a whole minute.
        val start = Calendar.getInstance().apply {
            set(Calendar.YEAR, day.day.year)
            set(Calendar.MONTH, day.day.month)
            set(Calendar.DAY_OF_MONTH, day.day.day)
            // Inside apply the receiver is the Calendar, so this switches back to the view and
            // lets findViewById and the parsing helpers resolve against it.
            this@whenAttached.run {
                set(Calendar.HOUR_OF_DAY, hours(findViewById<TextView>(R.id.start_text).text))
                set(Calendar.MINUTE, onlyMinutes(findViewById<TextView>(R.id.start_text).text))
            }
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val end = Calendar.getInstance().apply {
            set(Calendar.YEAR, day.day.year)
            set(Calendar.MONTH, day.day.month)
            set(Calendar.DAY_OF_MONTH, day.day.day)
            this@whenAttached.run {
                set(Calendar.HOUR_OF_DAY, hours(findViewById<TextView>(R.id.end_text).text))
                set(Calendar.MINUTE, onlyMinutes(findViewById<TextView>(R.id.end_text).text))
            }
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // An end equal to or earlier than the start means the range runs past midnight, so the end
        // moves to the next day. For example, 08:00–08:00 is sent as 24 hours.
        if (!end.after(start))
            end.add(Calendar.DAY_OF_YEAR, 1)

        // takeOne passes the timeLogs value to the handler as logs. Only the non-edit branch uses
        // it, for demands with more than one log.
        timeLogs.takeOne { logs ->
            val id = detail.id
            when (detail.kind) {
                // An edit sends one start to end range in epoch seconds. A category id that is not
                // numeric is sent as 0, and a blank note is sent as null.
                Kind.edit -> {
                    send(
                        DemandCRUDMsg.EditUpdateDemand(
                            id = id,
                            data = EditDemandData(
                                event_category_id = eventCategory.value.id.value.toLongOrNull()
                                    ?: 0,
                                start = TimeUnit.MILLISECONDS.toSeconds(start.timeInMillis),
                                end = TimeUnit.MILLISECONDS.toSeconds(end.timeInMillis),
                                requester_note = findViewById<EditText>(R.id.bubble_text)
                                    .getContent().takeIf(String::isNotBlank),
                                null
                            )
                        )
                    )
                }
                else -> {

                    // With a single log, the date is the form's start and the duration is parsed
                    // from the duration text into seconds. That duration is null when arrival-only
                    // is checked. With several logs, each log supplies its own start and either
                    // its duration in seconds or end minus start. For example, 09:00 to 17:30 with
                    // no duration gives 30600. A log with neither sends null.
                    send(
                        DemandCRUDMsg.UpdateDemand(
                            id = id,
                            data = CreateDemandData(
                                event_category_id = eventCategory.value.id.value.toLongOrNull()
                                    ?: 0,
                                dates =
                                if (detail.timeLogs.size == 1)
                                    listOf(
                                        CreateDemandDate(
                                            date = TimeUnit.MILLISECONDS.toSeconds(start.timeInMillis),
                                            duration = findViewById<TextView>(R.id.duration_text).text
                                                .secondsFromDuration()
                                                .takeIf { findViewById<Switch>(R.id.arrival_only_switch).isChecked.not() }
                                        )
                                    )
                                else
                                    logs.logs.map { log ->
                                        CreateDemandDate(
                                            date = TimeUnit.MILLISECONDS.toSeconds(log.start),
                                            duration = log.duration?.s
                                                ?: log.end?.let { TimeUnit.MILLISECONDS.toSeconds(it - log.start) }
                                        )
                                    },
                                requester_note = findViewById<EditText>(R.id.bubble_text)
                                    .getContent().takeIf(String::isNotBlank),
                                null
                            )
                        )
                    )
                }
            }
        }
    }

    // Refreshes the header whenever the category changes. Tapping the header opens the picker with
    // the current category, and its result returns through resultOk.
    bind(eventCategory) { ev ->
        findViewById<ImageView>(R.id.demand_icon)
            .setImageResource(ev.logo.drawable())
        findViewById<CardView>(R.id.demand_icon_card)
            .setCardBackgroundColor(color(ev.logo.color()))

        findViewById<CardView>(R.id.demand_icon_card).visible()
        findViewById<CardView>(R.id.demand_header_card).visible()
        findViewById<TextView>(R.id.event_name).text = ev.name
        findViewById<CardView>(R.id.demand_big_days_background).invisible()
        findViewById<ImageView>(R.id.pending_icon).gone()
        // Shows the demand's start date and weekday, uppercased in the default locale.
        findViewById<TextView>(R.id.info).text =
            detail.start.dateFormat("dd.MM.yyyy  •  EEEE", context.locale).uppercase(Locale.getDefault())
        findViewById<CardView>(R.id.demand_header_card)
            .setOnClickListener { startEventPicker(ev) }
    }

    // handle edit demand states
    bind(
        state
            .editDemand
            .map { it[detail.id] }
            .distinctUntilChanged()
    ) { state ->
        findViewById<FrameLayout>(R.id.progress).beVisibleIf(state is State.Loading)

        // distinctUntilChanged on this demand's entry keeps a repeated identical state from being
        // handled twice. Loading shows the progress overlay. Failure shows the error text, with a
        // generic fallback message. Value shows an alert whose OK logs analytics, sets the OK
        // result and finishes the activity.
        when (state) {
            is State.Failure -> {
                findViewById<CoordinatorLayout>(R.id.one_day_parent)
                    .message(
                        state.value.handleError().getMessage(
                            context,
                            string(R.string.demand_one_day_request_failed_edit)
                        )
                    )
            }
            is State.Value -> {

                alert(
                    title = string(R.string.demand_one_day_request_edit_title),
                    message = "",
                    positiveText = string(R.string.ok),
                    onPositive = {
                    firebaseAnalytics?.logEvent("screen_edit_request", Bundle().apply {
                        // Sends the original category id from the detail, not a category picked on
                        // this screen.
                        putString("event_category_id", detail.eventCategory.id.value)
                        putString("type", detail.kind.name)
                        putBoolean("is_one_day_request", detail.timeLogs.size == 1)
                    })
                    resultOK()
                    getActivity().finish()
                })
            }
            else -> {}
        }
    }

    // Mirrors the binding above for the other store entry. On success it sets the OK result and
    // finishes without logging analytics.
    bind(
        state
            .editUpdateDemand
            .map { it[detail.id] }
            .distinctUntilChanged()
    ) { state ->
        findViewById<FrameLayout>(R.id.progress).beVisibleIf(state is State.Loading)

        when (state) {
            is State.Failure -> {
                findViewById<CoordinatorLayout>(R.id.one_day_parent)
                    .message(
                        state.value.handleError().getMessage(
                            context,
                            string(R.string.demand_one_day_request_failed_edit)
                        )
                    )
            }
            is State.Value -> {

                alert(
                    title = string(R.string.demand_one_day_request_edit_title),
                    message = "",
                    positiveText = string(R.string.ok),
                    onPositive = {
                    resultOK()
                    getActivity().finish()
                })
            }
            else -> {}
        }
    }

    // Transitions are installed only after 500 ms. Visibility changes made while this setup runs
    // therefore happen before they exist, and only later changes animate.
    postDelayed(
        {
            findViewById<LinearLayout>(R.id.one_day_layout).apply {
                // LayoutTransition has CHANGING off by default. Enabling it also animates children
                // that resize when a sibling is shown or hidden.
                layoutTransition = LayoutTransition()
                layoutTransition.run { enableTransitionType(LayoutTransition.CHANGING) }
            }
            findViewById<LinearLayout>(R.id.times).apply {
                layoutTransition = LayoutTransition()
                layoutTransition.run { enableTransitionType(LayoutTransition.CHANGING) }
            }
        },
        500
    )
}
