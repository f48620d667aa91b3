/*
 * Drives assisted clocking from the admin's users overview and reads each result from StubServer's
 * current and last sent events. The overview activity is kept so each new clocking can start from
 * it after the previous clocking screen has finished. Location is set up on Robolectric's shadows
 * before the field user's first clocking: the permission is granted, the provider is on and one
 * fix is simulated. Location is then switched off for the last clocking.
 */
package users

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.bribetra.fingera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * Assisted clocking: tapping a user opens their state and categories; a category counts down, is posted for that user, and the screen closes.
 * For a user who collects GPS the fix found meanwhile goes with the event; with location off nothing is posted.
 */
@RunWith(RobolectricTestRunner::class)
class UserClockingTest {
    @Test
    fun clocksUserIn() {
        val d = usersOverview()
        val overview = d.activity
        d.tapRow(R.id.users_list, "Eva Employee")
        d.waitUntil("the categories") { "Lunch" in d.visibleText() }
        assertTrue(d.visibleText().containsAll(listOf("Eva Employee", "Arrival", "Departure", "Work trip")))
        // Without this check, the later one could pass on the seeded state alone.
        assertNotEquals("Lunch", StubServer.currentEvent("employee@acme.example"))

        d.row(R.id.event_categories, "Lunch").findViewById<android.view.View>(R.id.cardRoot).performClick()
        // The category counts down before posting, hence the longer wait.
        d.waitUntil("the clocking", 20000) { d.activity.isFinishing }
        assertEquals("Lunch", StubServer.currentEvent("employee@acme.example"))

        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(application.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setLocationEnabled(true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.1486; longitude = 17.1077; accuracy = 15f; time = System.currentTimeMillis()
        })
        fun clockField(category: String) {
            // Each call resets the driver to the kept overview, since the last clocking screen has
            // finished.
            d.activity = overview
            d.tapRow(R.id.users_list, "Filip Field")
            d.waitUntil("the categories") { category in d.visibleText() }
            d.row(R.id.event_categories, category).findViewById<android.view.View>(R.id.cardRoot).performClick()
        }
        clockField("Lunch")
        d.waitUntil("the clocking", 20000) { d.activity.isFinishing }
        assertEquals("Lunch", StubServer.currentEvent("field@acme.example"))
        val location = StubServer.lastEventSent("field@acme.example")!!.first!!
        assertEquals(48.1486, location["lat"].asDouble, 1e-6)
        // The fix's accuracy of 15f arrives as the whole number 15.
        assertEquals(15, location["accuracy"].asInt)

        locations.setLocationEnabled(false)
        clockField("Work trip")
        d.waitUntil("the message") { d.activity.getString(R.string.location_disabled) in d.visibleText() }
        // This leaves time for any post to arrive. The field user's event must still be Lunch from
        // before.
        d.settle(3000)
        assertEquals("Lunch", StubServer.currentEvent("field@acme.example"))
    }
}
