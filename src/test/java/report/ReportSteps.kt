package report

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bribetra.fingera.R
import harness.AppDriver
import recycler.RecyclerListView

/** Logs in as the employee and opens the Report tab; returns the tab's root view once its month is loaded. */
fun AppDriver.reportTab(): View {
    ui.tabPosition.onNext(2)
    launch().login("employee@acme.example", "secret1")
    val page = view<View>(R.id.report_coordinator)
    waitUntil("the month's activities") { page.findViewById<RecyclerListView>(R.id.summaries).findViewById<View>(R.id.report_name) != null }
    return page
}

/** Scrolls the month's list to the first activity row that matches and taps it, then opens the screen it starts. */
fun AppDriver.openActivity(page: View, matches: (View) -> Boolean = { true }): AppDriver {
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

/** Pulls the list down to refresh, as the swipe gesture would. */
fun SwipeRefreshLayout.pull() =
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
