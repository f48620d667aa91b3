/*
 * Walks one user through editing two pending requests on the Requests screens, then checks what
 * StubServer stores rather than what the screen shows. Each screen that will receive a result is
 * kept in a local (update, detail, editDetail), so returnTo can hand it the finished child's
 * result. The calls follow the activity stack, so clicks, follow and returnTo must come in this
 * order.
 */
package requests

import android.view.ViewGroup
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.time.Instant
import java.time.ZoneId

/** Editing a pending request from its detail: another category from the picker, a day's start from the time-log editor, a new note; a pending time-log change gets a new start; the server holds the changes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpdateRequestTest {
    @Test
    fun editedRequestChangesOnTheServer() {
        val app = AppDriver().launch().login("employee@acme.example", "secret1")
        val main = app.activity
        val request = StubServer.requests().single { it.requester == "employee@acme.example" && it.status == "pending" && it.kind == "create" }
        app.tapRow(app.openRequests(), request.category, R.id.demand_name)
        app.waitUntil("the detail") { app.view<android.view.View>(R.id.demand_detail_edit).isShown }
        val detail = app.activity
        app.click(R.id.demand_detail_edit).follow()
        val update = app.activity
        app.click(R.id.demand_header_card).follow().waitUntil("the categories") { app.activity.window.decorView.text("Sick leave") != null }
        // Tapping a category finishes the picker, and returnTo passes its result back to the
        // update screen kept above.
        app.tapRow(app.activity.window.decorView, "Sick leave", R.id.event_name).returnTo(update)
        app.view<ViewGroup>(R.id.demand_detail_logs).getChildAt(0).performClick()
        app.follow().click(R.id.demand_start).pickTime(9, 30).click(R.id.save).returnTo(update)
        app.type(R.id.bubble_text, "Family trip, later start")
        // Save asks for confirmation. After its positive button the update screen must have
        // finished, its result goes to the detail screen, and that screen finishes too.
        app.click(R.id.save).waitUntil("the confirmation") { app.dialog() != null }.answer().returnTo(detail)
        assertTrue(detail.isFinishing)

        val changed = StubServer.requests().single { it.id == request.id }
        assertEquals(listOf("Sick leave", "Family trip, later start"), listOf(changed.category, changed.requesterNote))
        val first = Instant.ofEpochSecond(request.dates[0].first).atZone(ZoneId.systemDefault()).toLocalDate()
        // Dates are pairs of start epoch second and length in seconds. Only the first pair
        // changes: it starts at 9:30 on its own local day and lasts 8 * 3600 = 28800 seconds,
        // whatever it was before. The later pairs must stay as seeded.
        assertEquals(listOf(first.at(9, 30) to 8 * 3600L) + request.dates.drop(1), changed.dates)

        // A pending change of a time log is edited the same way: an earlier start keeps its length.
        val edit = StubServer.requests().single { it.requester == "employee@acme.example" && it.status == "pending" && it.kind == "edit" }
        val (start, length) = edit.dates.single()
        val day = Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDate()
        // The driver still points at the finished detail screen, so it is set back to the main
        // screen before Requests opens again.
        app.activity = main
        app.tapRow(app.openRequests(), edit.category, R.id.demand_name)
        app.waitUntil("the detail") { app.view<android.view.View>(R.id.demand_detail_edit).isShown }
        val editDetail = app.activity
        app.click(R.id.demand_detail_edit).follow().click(R.id.demand_start).pickTime(7, 30)
        app.click(R.id.save).waitUntil("the confirmation") { app.dialog() != null }.answer().returnTo(editDetail)
        // The length is taken from the seeded pair, so only the start moves, to 7:30 of the same
        // local day.
        assertEquals(listOf(day.at(7, 30) to length), StubServer.requests().single { it.id == edit.id }.dates)
    }
}
