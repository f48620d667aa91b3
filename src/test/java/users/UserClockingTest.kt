package users

import com.bribetra.fingera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Assisted clocking: tapping a user opens their state and categories; a category counts down, is posted for that user, and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class UserClockingTest {
    @Test
    fun clocksUserIn() {
        val d = usersOverview().tapRow(R.id.users_list, "Eva Employee")
        d.waitUntil("the categories") { "Lunch" in d.visibleText() }
        assertTrue(d.visibleText().containsAll(listOf("Eva Employee", "Arrival", "Departure", "Work trip")))
        assertNotEquals("Lunch", StubServer.currentEvent("employee@acme.example"))

        d.row(R.id.event_categories, "Lunch").findViewById<android.view.View>(R.id.cardRoot).performClick()
        d.waitUntil("the clocking", 20000) { d.activity.isFinishing }
        assertEquals("Lunch", StubServer.currentEvent("employee@acme.example"))
    }
}
