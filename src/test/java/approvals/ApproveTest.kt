/*
 * Drives the app as the superior. From the inbox it opens the pending vacation request, types an
 * approver note, refreshes the detail and approves. It then checks the StubServer record and the
 * inbox history. Logged in again as the requester, it checks the Approved and Pending sections.
 */
package approvals

import android.view.View
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.pull
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ApproveTest {
    @Test
    fun approvingWithANoteResolvesTheRequestForTheEmployee() {
        val app = AppDriver().boss()
        val main = app.activity
        app.openInbox()
        val inbox = app.activity
        // The request is found on StubServer before approving, so its id can look it up again
        // afterwards.
        val trip = StubServer.requests().single { it.requester == "employee@acme.example" && it.category == "Vacation" && it.status == "pending" }
        app.row(R.id.inbox_list, "Eva Employee", "Vacation").performClick()
        app.follow().waitUntil("the request") { "Family trip" in app.visibleText() }
        assertTrue(app.visibleText().containsAll(listOf("Requested by", "Eva Employee", "New", "Approve", "Decline")))

        app.view<View>(R.id.demand_detail_approver_note).findViewById<EditText>(R.id.bubble_text_right).setText("Have a good trip")
        // Snapshot of StubServer.answered: the wait below passes only once the pull has reached
        // the server, and the note typed before it must still be the one sent, as asserted below.
        val answered = StubServer.answered
        app.view<SwipeRefreshLayout>(R.id.demand_detail_refresh).pull()
        app.waitUntil("the refreshed request") { StubServer.answered > answered }.settle()
        app.click(R.id.approve).waitUntil("the detail to close") { app.activity.isFinishing }
        with(StubServer.requests().single { it.id == trip.id }) {
            assertEquals("approved", status)
            assertEquals("Have a good trip", approverNote)
        }
        app.activity = inbox
        app.waitUntil("the inbox history") { app.section(R.id.inbox_list, "History").any { "2 days" in it } }

        inbox.onBackPressed()
        app.activity = main
        app.relogin("employee@acme.example", "secret1")
        assertTrue(app.section(R.id.demands_summaries, "Approved", "History").any { "2 days" in it })
        assertTrue(app.section(R.id.demands_summaries, "Pending", "Approved").none { "2 days" in it })
    }
}
