package report

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bribetra.fingera.R
import harness.AppDriver
import recycler.RecyclerListView
import reports.Period
import state.State
import stubs.server.StubServer
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

val employee = "employee@acme.example"

/** The day of the stub's seeded pending edit: the employee's last work day before today. */
fun lastWorkDay(): LocalDate = Instant.ofEpochSecond(StubServer.requests().single { it.requester == employee && it.kind == "edit" }.dates[0].first)
    .atZone(ZoneId.systemDefault()).toLocalDate()

fun reportState() = app.appState.toBlocking().first().activitiesReport

fun serverVersion() = app.appState.toBlocking().first().serverVersion

/** Logs in as the employee and opens the Report tab; returns the tab's root view once its month is loaded. */
fun AppDriver.reportTab(): View {
    ui.tabPosition.onNext(2)
    launch().login(employee, "secret1")
    val page = view<View>(R.id.report_coordinator)
    waitUntil("the month's activities") { reportState()?.let { it.data[it.period] is State.Value } == true }
    return page
}

/** Picks a month in the month header's picker with its arrows, as a user would, and waits for its activities. */
fun AppDriver.showMonth(page: View, month: YearMonth) {
    page.findViewById<View>(R.id.date).performClick()
    settle()
    val picker = dialog() as AlertDialog
    val shown = reportState()!!.period
    val steps = month.year * 12 + month.monthValue - (shown.year * 12 + shown.month)
    repeat(Math.abs(steps)) { picker.findViewById<View>(if (steps > 0) R.id.arrow_next else R.id.arrow_previous)!!.performClick() }
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    val period = Period(month.monthValue, month.year)
    waitUntil("the activities of $month") { reportState()?.let { it.period == period && it.data[period] is State.Value } == true }
    settle()
}

/** Scrolls through the month's list and returns the texts of its rows, in turn. */
fun AppDriver.rows(page: View): List<List<String>> {
    val list = page.findViewById<RecyclerListView>(R.id.summaries)
    val seen = linkedMapOf<Int, List<String>>()
    for (position in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(position)
        settle(50)
        (0 until list.childCount).map(list::getChildAt).forEach { seen[list.getChildAdapterPosition(it)] = visibleText(it) }
    }
    return seen.toSortedMap().values.toList()
}

/** Scrolls the month's list to the first activity row that matches, taps it and opens the screen it starts. */
fun AppDriver.openActivity(page: View, matches: (View) -> Boolean): AppDriver {
    val list = page.findViewById<RecyclerListView>(R.id.summaries)
    for (position in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(position)
        settle(50)
        val row = (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<View>(R.id.report_name) != null && matches(it) }
        if (row != null) {
            row.performClick()
            return follow()
        }
    }
    throw AssertionError("No such activity row")
}

fun View.named(name: String) = findViewById<TextView>(R.id.report_name).text.toString() == name

fun View.pending() = findViewById<View>(R.id.report_state_icon).visibility == View.VISIBLE

/** Pulls the list down to refresh, as the swipe gesture would. */
fun SwipeRefreshLayout.pull() =
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
