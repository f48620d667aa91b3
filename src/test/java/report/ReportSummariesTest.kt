/*
 * Opens both monthly summaries from the Report tab, which chooses between them by the server
 * version held in app state. With StubServer's initial version, the new summary must list every
 * section, the fund figure and an overtime duration. The test then lowers StubServer.version,
 * pulls to refresh and waits for serverVersion to report it. After that the same button must open
 * the older summary with its six labelled rows. The main activity is stored first so the driver
 * can return to the tab.
 */
package report

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recycler.RecyclerListView
import state.NetworkData
import stubs.server.StubServer
import ui.report.ReportSummaryActivity
import ui.report.ReportSummaryNewActivity
import ui.report.Version

@RunWith(RobolectricTestRunner::class)
class ReportSummariesTest {

    @Test
    fun bothSummariesShowTheStubsFigures() {
        val app = AppDriver()
        val page = app.reportTab()
        val main = app.activity
        // Matches figures such as "20d", "8h 30m" or "-1h 5m": an optional minus, then one or more
        // number-and-unit groups in days, hours or minutes.
        val duration = Regex("-?(\\d+[dhm] ?)+")

        // The stub reports 8.7.1.0: the new summary.
        page.findViewById<View>(R.id.show_detail).performClick()
        app.follow()
        assertTrue(app.activity is ReportSummaryNewActivity)
        val list = app.view<RecyclerListView>(R.id.report_items_recycler)
        app.waitUntil("the new summary") { "Statistics" in app.visibleText() }
        // Each position is scrolled into view before reading, since the recycler lays out only
        // visible rows; distinct drops texts collected on several passes.
        val shown = (0 until list.adapter!!.itemCount).flatMap { list.scrollToPosition(it); app.settle(50); app.visibleText(list) }.distinct()
        for (part in listOf("Statistics", "Work fund", "Spent", "Remaining", "Funds", "Vacation", "Events", "Arrival", "Lunch", "Overtime"))
            assertTrue("$part in $shown", part in shown)
        // Funds count work days: the 20-day vacation fund is 20d.
        assertTrue(shown.toString(), "+ 20d" in shown)
        // The chart's parent holds the overtime label and figure; index 1 is the figure matched
        // against duration.
        val overtime = list.findViewById<View>(R.id.overtimes_chart).parent as View
        assertTrue(app.visibleText(overtime)[1].matches(duration))

        // An older server: after a refresh the tab opens the old summary.
        app.activity = main
        StubServer.version = "8.7.0.9"
        page.findViewById<SwipeRefreshLayout>(R.id.refresh).pull()
        app.waitUntil("the server version") { (serverVersion() as? NetworkData.Value)?.value == Version("8.7.0.9") }
        page.findViewById<View>(R.id.show_detail).performClick()
        app.follow()
        assertTrue(app.activity is ReportSummaryActivity)
        app.waitUntil("the summary") { "Worked" in app.visibleText() }
        // The old summary's texts alternate label and value, so chunked(2) pairs them; each value
        // must carry hours and minutes, for example "-2h 15m".
        val rows = app.visibleText(app.view(R.id.activities)).chunked(2)
        assertEquals(listOf("Worked", "Breaks", "Absences", "Work fund", "Balance", "Vacation left"), rows.map { it[0] })
        assertTrue(rows.all { it[1].matches(Regex("-?\\d+h \\d+m")) })
    }
}
