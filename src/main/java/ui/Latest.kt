/*
 * Drives the latest-events screen as a View extension. Once the view is attached it requests
 * events, binds the latestEvents state and redraws for each state: Loading shows placeholder rows,
 * Value turns the per-day groups into flat rows, and Failure shows the error layout with a retry
 * button. Every row is built by latestEventRow, and event rows share one layout. Pull-to-refresh
 * sends its own message, and a refresh failure shows a message that is then acknowledged.
 */
package ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.locale
import app.send
import app.state
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import app_state.EventsMsg
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import common.dateFormat
import events.LatestEvent
import events.platformName
import extensions.android.beGone
import extensions.android.beVisible
import extensions.android.beVisibleIf
import extensions.android.color
import extensions.android.drawable
import extensions.android.loadingEffect
import extensions.android.message
import extensions.android.setDrawable
import gr.extensions.string
import java.text.SimpleDateFormat
import java.util.Locale
import recycler.RecyclerListView
import recycler.showAs
import rx.whenAttached
import state.State
import state.Update
import units.toDateTime

fun View.latest() {
    whenAttached { bind ->
        send(EventsMsg.GetLatestEvents)
        findViewById<TextView>(R.id.toolbar_title).text = string(R.string.latest)
        bind(state.latestEvents) { latestEvents ->
            when (latestEvents) {
                is State.Loading -> {
                    // Skeleton rows while loading: one date header placeholder and two event
                    // placeholders.
                    listOf(LatestEventItem.DateLoading, LatestEventItem.EventLoading, LatestEventItem.EventLoading)
                        .map { latestEventRow(it) }.let { findViewById<RecyclerListView>(R.id.latest_events).show(it) }
                }
                is State.Value -> {
                    // Each day gets a header row, its events, and a closing row for the day's last event
                    val list = latestEvents.value.events.toList().fold(listOf<LatestEventItem>()) { acc, item ->
                        acc +
                                LatestEventItem.Date(item.first) +
                                item.second.dropLast(1).map { row -> LatestEventItem.Event(row) } +
                                (item.second.lastOrNull()?.let { row -> listOf(LatestEventItem.EventLast(row)) }
                                    ?: emptyList())
                    }.map { row -> latestEventRow(row) }
                    // For example, a day with three events gives Date, Event, Event, EventLast. A
                    // day with an empty list gives only its Date header.
                    findViewById<RecyclerListView>(R.id.latest_events).show(list)
                    // The empty state shows only when there are no days at all, because every day
                    // adds at least a header row.
                    findViewById<FrameLayout>(R.id.empty_state).beVisibleIf(list.isEmpty())
                    val refreshing = latestEvents.value.refreshing
                    if (refreshing is Update.Failure) {
                        // A failed refresh keeps the current list and shows the error as a message
                        // on the coordinator, with refresh_failed as the fallback text.
                        findViewById<CoordinatorLayout>(R.id.coordinator).message(
                            refreshing.value.handleError().getMessage(context, string(R.string.refresh_failed))
                        )
                        // The shown error is acknowledged by sending this message right after
                        // displaying it.
                        send(EventsMsg.RefreshLatestEventsErrorShown)
                    }
                    // The spinner stays on only while the refresh is Running, so a failure or any
                    // other result turns it off.
                    findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing =
                        latestEvents.value.refreshing == Update.Running
                }
                is State.Failure -> {
                    latestEvents.value.handleError()
                    showError(latestEvents.value)
                    // Retry sends the same request as the first load.
                    findViewById<MaterialButton>(R.id.try_again).setOnClickListener {
                        send(EventsMsg.GetLatestEvents)
                    }
                }
            }
            // This runs for every state, so the error layout hides again once Loading or Value
            // arrives.
            findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(latestEvents is State.Failure)
        }
        // This is set once per attach, outside bind, so redraws do not reassign it.
        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            send(EventsMsg.RefreshLatestEvents)
        }
    }
}

private fun latestEventRow(latestEvent: LatestEventItem) = when (latestEvent) {
    is LatestEventItem.Date -> showAs(R.layout.latest_item_header) {
        // The header shows the weekday name in the view's locale with its first letter
        // capitalized, then the numeric day. month. year.
        findViewById<TextView>(R.id.date).text =
            latestEvent.date.dateFormat("EEEE, ", context.locale).capitalize() +
                    latestEvent.date.dateFormat("dd. MM. yyyy", context.locale)
    }
    is LatestEventItem.DateLoading -> showAs(R.layout.latest_item_header_loading) {
        loadingEffect()
    }
    is LatestEventItem.Event -> event(latestEvent.event) {
        // Inner rows get a plain white background and a visible separator before the next event.
        setBackgroundColor(color(R.color.white))
        findViewById<View>(R.id.separator).beVisible()
    }
    is LatestEventItem.EventLoading -> showAs(R.layout.latest_item_event_loading) {
        loadingEffect()
    }
    is LatestEventItem.EventLast -> event(latestEvent.event) {
        // The day's last row gets a bottom-rounded background and no separator, which closes that
        // day's block.
        background = drawable(R.drawable.round_on_bottom)
        findViewById<View>(R.id.separator).beGone()
    }
}

/**
 * The show block runs after the default binding, so callers can override any field set here.
 */
private fun event(event: LatestEvent, show: (View).() -> Unit = {}) = showAs(R.layout.latest_item_event) {
    with(event) {
        findViewById<TextView>(R.id.event_name).text = eventCategory.name
        findViewById<TextView>(R.id.event_type).text = eventCategory.status
        findViewById<TextView>(R.id.time).text =
            SimpleDateFormat("HH:mm", Locale.ENGLISH).format(attendanceEventTime.toDateTime())
        findViewById<TextView>(R.id.platform_name).text = platformName(platform)
        findViewById<ImageView>(R.id.event_status).setDrawable(eventCategory.logo.drawable())
    }
    show(this)
}
