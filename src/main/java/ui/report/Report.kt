/*
 * Renders a monthly activity report screen from shared app state, using the reported server
 * version to decide which summary screen the detail button opens. When the report is missing, it
 * requests the current month. Otherwise it updates the period label, list, empty and error views,
 * refresh spinner and button for the state of the selected period. Activities are grouped into
 * date headers and rows by the helpers below.
 */
package ui.report

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.S
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import app.locale
import app.send
import app.serverVersion
import app.state
import app.ui.report.showMonthYearDialog
import app_state.ActivitiesMsg
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import common.dateFormat
import extensions.android.beGone
import extensions.android.beVisibleIf
import extensions.android.drawable
import extensions.android.loadingEffect
import extensions.android.message
import extensions.android.string
import extensions.android.stringArray
import extensions.android.tint
import functional.latestToPair
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.report_activity_date_item.view.date_title
import kotlinx.android.synthetic.main.report_activity_item.view.*
import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs
import reports.Activity
import reports.ActivityType
import reports.Period
import rx.rx
import rx.whenAttached
import state.NetworkData
import state.State
import state.Update
import ui.color
import ui.drawable
import units.user.UserDataMsg

/**
 * Minimum server version for the new summary screen. Older or still-unknown versions fall back to
 * the old summary screen.
 */
private const val minNewSummaryReportServerVersion = "8.7.1.0"
/**
 * Placeholder header and row, used together while a period is loading.
 */
val loadingDateItem: ListItem = showAs(R.layout.report_activity_date_item_loading) {
    loadingEffect()
}

val loadingActivityItem: ListItem = showAs(R.layout.report_activity_item_loading) {
    loadingEffect()
}

/**
 * Parses the raw activity date strings. A fixed English locale keeps parsing independent of the
 * device locale. Display formatting uses the context locale instead.
 */
private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)

fun View.report() {
    whenAttached {
        send(UserDataMsg.GetServerVersion)
        // The block receives the report and the server version data as a pair. All view updates
        // below run on each invocation.
        it.invoke(latestToPair(state.activitiesReport, S.serverVersion.rx)) { (report, data) ->
            if (report != null) {

                //Data

                val (period, reports) = report
                // Months are 1-based here, so month 3 reads index 2 of the months array.
                findViewById<TextView>(R.id.date).text =
                    "${stringArray(R.array.months)[period.month - 1]}, ${period.year}"
                findViewById<TextView>(R.id.date).setOnClickListener {
                    showMonthYearDialog(period)
                }
                val reportState = reports[period]
                // With no entry for the period, only the empty state is hidden. The list keeps
                // whatever it showed before.
                if(reportState == null) {
                    findViewById<FrameLayout>(R.id.report_empty_state).beGone()
                }
                else if (reportState is State.Value) {
                    findViewById<RecyclerListView>(R.id.summaries).show(reportState.value.activities.toItems())
                    findViewById<FrameLayout>(R.id.report_empty_state).beVisibleIf(reportState.value.activities.isEmpty())
                    val refreshing = reportState.value.refreshing
                    // A failed refresh keeps the old activities on screen and shows a message. It
                    // then reports for this period that the error was shown.
                    if (refreshing is Update.Failure) {
                        findViewById<CoordinatorLayout>(R.id.report_coordinator).message(refreshing.value.handleError().getMessage(context, string(R.string.refresh_failed)))
                        send(ActivitiesMsg.RefreshActivitiesErrorShown(period))
                    }
                }
                else if (reportState is State.Loading)  {
                    findViewById<FrameLayout>(R.id.report_empty_state).beGone()
                    // Six placeholders form two date groups: one with one row and one with three
                    // rows.
                    findViewById<RecyclerListView>(R.id.summaries).show(
                        listOf(loadingDateItem, loadingActivityItem, loadingDateItem, loadingActivityItem, loadingActivityItem, loadingActivityItem))
                }
                else if (reportState is State.Failure) {
                    reportState.value.handleError()
                    showError(reportState.value)
                }
                findViewById<TextView>(R.id.empty_text).text = string(R.string.no_data_report_detail)
                // The error layout is visible only in the failure state. The try-again button
                // re-requests the same period.
                findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(reportState is State.Failure)
                findViewById<MaterialButton>(R.id.try_again).setOnClickListener { send(ActivitiesMsg.GetActivitiesReport(period)) }
                // The spinner shows only while an existing value is being refreshed. Initial
                // loading uses the placeholders instead.
                findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = reportState is State.Value && reportState.value.refreshing is Update.Running
                findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
                    send(ActivitiesMsg.RefreshActivitiesReport(period))
                    // Pull-to-refresh also asks for the server version again, so the detail
                    // button's target can change on the next update.
                    send(UserDataMsg.GetServerVersion)
                }

                //Button

                findViewById<MaterialButton>(R.id.show_detail).beVisibleIf(
                    reportState is State.Value && reportState.value.activities.isNotEmpty()
                )
                // If the version is not a loaded value, the check fails and the else branch binds
                // the old summary screen.
                if (data is NetworkData.Value && data.value >= Version(
                        minNewSummaryReportServerVersion)) {
                    findViewById<MaterialButton>(R.id.show_detail).setOnClickListener {
                        startReportSummaryNew(period)
                    }
                }
                else {
                    findViewById<MaterialButton>(R.id.show_detail).setOnClickListener {
                        startReportSummary(period)
                    }
                }
            } else {
                // Calendar.MONTH is 0-based, so January gives 0 and the period gets month 1.
                val current = Calendar.getInstance()
                val period =
                    Period(current.get(Calendar.MONTH) + 1, current.get(Calendar.YEAR))
                send(ActivitiesMsg.GetActivitiesReport(period))
            }
        }
    }
}

/**
 * Groups activities by their date string. mutableMapOf keeps insertion order, so groups follow
 * each date's first appearance and are not sorted. For example, dates A, B, A yield header A, the
 * first and third activities, then header B and the second activity.
 */
internal fun List<Activity>.toItems() : List<ListItem> {
    var result = listOf<ListItem>()
    val dates = mutableMapOf<String, MutableList<Activity>>()
    forEach {
        if (dates[it.date] == null) {
            dates[it.date] = mutableListOf()
        }
        dates[it.date]?.add(it)
    }
    dates.toList().forEach {
        result += listOf(date(it.first)) + it.second.map { activity(it) }
    }
    return result
}

private fun date(date: String): ListItem {
    return showAs(R.layout.report_activity_date_item) {
        date_title.text = date.formatDate(context)
    }
}

/**
 * Produces a capitalized weekday name followed by the day, month and year in the context locale.
 * If parsing fails or throws, the raw string is shown unchanged.
 */
private fun String.formatDate(context: Context) : String {
    return try {
        with(dateFormat.parse(this)!!) {
            this.dateFormat("EEEE, ", context.locale).capitalize() +
                    this.dateFormat("dd. MM. yyyy", context.locale)
        }
    }
    catch (e: Throwable) {
        this
    }
}

private fun activity(activity: Activity) : ListItem {
    return showAs(R.layout.report_activity_item) {
        // Four-character times get a leading zero, so "9:30" becomes "09:30". A null time shows as
        // empty text.
        report_from.text = (if(activity.start?.length == 4) "0" else "") + (activity.start ?: "")
        report_to.text = (if(activity.end?.length == 4) "0" else "") + (activity.end ?: "")
        // Uses the category's name first, then categoryName, then empty text.
        report_name.text = activity.category?.name ?: activity.categoryName ?: ""
        report_action.text = activity.duration
        // Without a category, the logo and its tint are left unchanged on this row.
        activity.category?.let {
            logo.setImageResource(it.logo.drawable())
        }
        activity.category?.let {
            logo_background.tint(it.logo.color())
        }
        report_state_icon.beVisibleIf(
            activity.type == ActivityType.approved || activity.type == ActivityType.pending
        )
        // Only approved and pending have an icon. The other types get a null drawable and the icon
        // is also hidden by the line above.
        report_state_icon.setImageDrawable(when(activity.type) {
            ActivityType.approved -> drawable(R.drawable.ic_approve_green)
            ActivityType.pending -> drawable(R.drawable.ic_pending)
            ActivityType.manual -> null
            ActivityType.classic -> null
            null -> null
        })
        setOnClickListener {
            // Taps open the detail screen only when the activity has an id. Otherwise a tap does
            // nothing.
            activity.activityId?.let { startReportDetail(it) }
        }
    }
}
