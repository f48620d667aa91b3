/*
 * Opens the superior's inbox and checks its order: a header row holding only its own text, then
 * the pending requests with the arrival change before the vacations by start, then the history.
 */
package approvals

import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxTest {
    @Test
    fun theSuperiorsInboxListsPendingRequestsByStartThenTheHistory() {
        val app = AppDriver().boss()
        app.openInbox()
        val rows = app.rows(R.id.inbox_list)
        assertEquals(listOf("Waiting for you"), rows.first())
        // All other texts of each row are filtered out, so only the names, the categories and
        // their order count.
        val pending = app.section(R.id.inbox_list, "Waiting for you", "History")
        // Eva's change of an arrival, then the vacations by their start, Eva's before Filip's
        assertEquals(listOf("Eva Employee", "Arrival", "Eva Employee", "Vacation", "Filip Field", "Vacation"),
            pending.filter { it in setOf("Eva Employee", "Filip Field", "Arrival", "Vacation") })
        assertEquals(listOf("Sick leave", "Doctor", "Vacation"),
            app.section(R.id.inbox_list, "History").filter { it in setOf("Sick leave", "Doctor", "Vacation") })
    }
}
