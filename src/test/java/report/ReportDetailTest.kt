/*
 * Opens the pending "Arrival" activity of the last work day and reads its detail screen: the
 * status, start, end and duration cards, the hidden edit button, the empty toolbar menu and the
 * "Modified" link. Tapping the link must start DemandDetailActivity for the employee's edit
 * request. The request id is passed as a Gson-encoded DemandId extra keyed by that class's name.
 */
package report

import android.view.View
import android.widget.TextView
import api.gson
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import ui.demands.DemandDetailActivity
import ui.report.ReportDetailActivity
import units.demands.DemandId
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class ReportDetailTest {

    @Test
    fun showsOneActivityAndOpensItsRequest() {
        val app = AppDriver()
        val page = app.reportTab()
        app.showMonth(page, YearMonth.from(lastWorkDay()))
        app.openActivity(page) { it.named("Arrival") && it.pending() }
        // Waiting on the bound name, not only the activity class, makes sure the detail's views
        // are filled before the cards are read.
        app.waitUntil("the detail") { app.activity is ReportDetailActivity && app.view<TextView>(R.id.event_name).text == "Arrival" }

        // card returns the visible texts of one card in order, so index 0 is its label and index 1
        // its value.
        fun card(id: Int) = app.visibleText(app.view(id))
        assertEquals(listOf("Type", "Pending"), card(R.id.report_detail_status))
        assertEquals(listOf("Start", "12:30"), card(R.id.report_detail_from))
        // Only the labels are compared for End and Duration, so their values are not pinned by
        // this test.
        assertEquals("End", card(R.id.report_detail_to)[0])
        assertEquals("Duration", card(R.id.report_detail_duration)[0])
        // while its edit is pending the activity can be neither edited nor deleted
        assertFalse(app.view<View>(R.id.report_detail_edit).isShown)
        assertEquals(0, app.view<androidx.appcompat.widget.Toolbar>(R.id.report_detail_toolbar).menu.size())

        assertEquals("Modified", app.view<TextView>(R.id.report_detail_demand).text.toString())
        app.click(R.id.report_detail_demand)
        // nextStartedActivity reads the intent Robolectric recorded, so app.activity is still the
        // detail after the click.
        val opened = shadowOf(app.activity.application).nextStartedActivity
        assertEquals(DemandDetailActivity::class.java.name, opened.component!!.className)
        val request = StubServer.requests().single { it.requester == employee && it.kind == "edit" }
        // The extra is JSON; decoding it back to DemandId and comparing its value with the request
        // id as text shows the link targets that request.
        assertEquals("${request.id}", gson.fromJson(opened.getStringExtra(DemandId::class.java.name), DemandId::class.java).value)
    }
}
