/*
 * Checks that the editor for the last work day's "Lunch" activity sends a request only after
 * something changes. In the first pass the editor shows 12:00, 12:30 and 30m, and pressing save
 * unchanged must finish the screen with no new request. In the second pass the test restarts from
 * the stored detail, picks "Doctor" in the category picker, moves the start to 12:05 and saves. It
 * then checks the single new request's span and category before confirming the dialog. Ids
 * existing beforehand are snapshotted so edits() sees only new requests.
 */
package report

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.TextView
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import ui.report.EditActivity
import ui.report.ReportDetailActivity
import users.forResult
import users.row
import java.time.Instant
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ReportEditTest {

    @Test
    fun anEditIsSentOnlyOnAChange() {
        val app = AppDriver()
        val page = app.reportTab()
        val day = lastWorkDay()
        app.showMonth(page, YearMonth.from(day))
        app.openActivity(page) { it.named("Lunch") }
        app.waitUntil("the edit action") { app.activity is ReportDetailActivity && app.view<TextView>(R.id.report_detail_edit).isShown }
        val detail = app.activity
        val seeded = StubServer.requests().map { it.id }
        // seeded holds the ids at this moment, so edits() stays empty until the app adds a
        // request.
        fun edits() = StubServer.requests().filter { it.id !in seeded }

        app.click(R.id.report_detail_edit).follow()
        assertTrue(app.activity is EditActivity)
        assertEquals(listOf("12:00", "12:30", "30m"), listOf(R.id.from_text, R.id.to_text, R.id.duration_text).map { app.view<TextView>(it).text.toString() })
        // Inside EditActivity the view with this same id acts as the save action.
        app.click(R.id.report_detail_edit)
        assertTrue("unchanged, the screen just closes", app.activity.isFinishing)
        assertEquals(emptyList<Any>(), edits())

        // Pointing the driver back at the stored detail lets the second pass reopen the editor
        // without picking the month again.
        app.activity = detail
        app.click(R.id.report_detail_edit).follow()
        val edit = app.activity
        app.click(R.id.demand_header_card).forResult(edit) {
            waitUntil("the categories") { "Doctor" in visibleText() }
            assertTrue("the first category is listed too", "Vacation" in visibleText())
            row(R.id.event_picker_items, "Doctor").performClick()
        }
        app.click(R.id.report_edit_from)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            // Moving the start from 12:00 to 12:05 with the end kept at 12:30 leaves 25 minutes,
            // which the duration field must show.
            updateTime(12, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        app.settle()
        assertEquals("25m", app.view<TextView>(R.id.duration_text).text.toString())
        app.click(R.id.report_detail_edit)
        app.waitUntil("the request") { edits().isNotEmpty() && app.dialog() != null }

        // Each entry of dates pairs an epoch-second start with a duration in seconds; single()
        // here also asserts there is exactly one span.
        val (start, duration) = edits().single().dates.single()
        // The start is read in the system zone, as lastWorkDay does, so it compares with the day
        // at 12:05 local time.
        assertEquals(day.atTime(LocalTime.of(12, 5)), Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDateTime())
        // 25 * 60 = 1500 seconds, the 25m shown on screen.
        assertEquals(25 * 60L, duration)
        assertEquals("Doctor", edits().single().category)
        app.dialog()!!.let { it as androidx.appcompat.app.AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.settle()
        assertTrue(app.activity.isFinishing)
    }
}
