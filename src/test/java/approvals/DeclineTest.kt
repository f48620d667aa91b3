/*
 * Covers two ways a superior declines. A long press on an inbox row opens a sheet, and the note
 * typed there goes with the decline. A decline from the detail of a request the requester cancels
 * meanwhile is reported as already resolved, and the detail stays open. The test ends logged in as
 * the other requester, whose vacation sits in History with nothing pending.
 */
package approvals

import android.view.View
import android.widget.EditText
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class DeclineTest {
    @Test
    fun decliningWithANoteResolvesTheRequestAndARequestResolvedMeanwhileIsRefused() {
        val app = AppDriver().boss()
        val main = app.activity
        app.openInbox()
        val inbox = app.activity
        val move = StubServer.requests().single { it.requester == "field@acme.example" }

        // A long press offers a quick decision with a note
        app.row(R.id.inbox_list, "Filip Field").performLongClick()
        app.settle()
        val sheet = app.dialog()!!
        sheet.findViewById<EditText>(R.id.approve_event_note).setText("We need you that day")
        // approve_event_delete acts as the decline here: the wait below expects the status denied.
        sheet.findViewById<View>(R.id.approve_event_delete).performClick()
        app.waitUntil("the decline") { StubServer.requests().single { it.id == move.id }.status == "denied" }
        assertEquals("We need you that day", StubServer.requests().single { it.id == move.id }.approverNote)
        // The sheet must be closed by the time the server shows the decline.
        assertFalse(sheet.isShowing)
        app.waitUntil("the inbox history") { "Filip Field" in app.section(R.id.inbox_list, "History") }

        // Eva cancels her change while her superior looks at it: his decision is refused
        val change = StubServer.requests().single { it.kind == "edit" }
        app.row(R.id.inbox_list, "Eva Employee", "Arrival").performClick()
        app.follow().pause(inbox).waitUntil("the request") { "Forgot to clock in" in app.visibleText() }
        // Cancels the request from a separate session after the detail has loaded and before the
        // decline is tapped.
        asEmployee("PUT", "time_off_requests/${change.id}/cancel")
        app.click(R.id.decline).waitUntil("the refusal") { "The request is already resolved" in app.visibleText() }
        // After the refusal the detail reloads and hides its buttons, yet it stays open, unlike
        // after a successful approve.
        app.waitUntil("the refreshed request") { !app.view<View>(R.id.buttons).isShown }
        assertFalse(app.activity.isFinishing)
        assertEquals("canceled", StubServer.requests().single { it.id == change.id }.status)

        app.activity.finish()
        inbox.onBackPressed()
        app.activity = main
        app.relogin("field@acme.example", "secret3")
        assertTrue("Vacation" in app.section(R.id.demands_summaries, "History"))
        assertTrue(app.rows(R.id.demands_summaries).none { "Pending" in it })
    }
}
