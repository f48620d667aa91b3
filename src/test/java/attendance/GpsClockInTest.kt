package attendance

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

/**
 * A user who collects GPS: the location is read before the clock-in and goes with it; without a fix
 * the server's 406 missing_location is shown; with location off the app asks to turn it on.
 */
@RunWith(RobolectricTestRunner::class)
class GpsClockInTest {
    private val email = "field@acme.example"

    @Test
    fun clockInCarriesTheLocation() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(application.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setLocationEnabled(true)
        val app = AppDriver().launch().login(email, "secret3")
        app.waitUntil("the categories") { app.category("Lunch") != null }
        val before = StubServer.currentEvent(email)

        // No fix within the 30 s the app waits: the post goes without one and the server refuses it.
        app.tap("Lunch").settle()
        assertTrue(app.visibleText().toString(), app.dialog()?.findViewById<View>(R.id.location_text) != null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        app.waitUntil("the missing location message") { app.activity.getString(R.string.location_fail_to_obtain) in app.visibleText() }
        assertEquals(before, StubServer.currentEvent(email))

        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.1486; longitude = 17.1077; accuracy = 12f; time = System.currentTimeMillis()
        })
        app.tap("Lunch").waitUntil("the panel shows the event") { app.currentName() == "Lunch" }
        val location = StubServer.lastEventSent(email)!!.first!!
        assertEquals(48.1486, location["lat"].asDouble, 1e-6)
        assertEquals(17.1077, location["lon"].asDouble, 1e-6)
        assertEquals(12, location["accuracy"].asInt)

        // Location off: nothing is posted; the app opens the location settings.
        locations.setLocationEnabled(false)
        app.tap("Work trip").settle(3000)
        assertEquals("Lunch", StubServer.currentEvent(email))
        assertEquals(2356, shadowOf(app.activity).lastIntentSenderRequest.requestCode)
    }
}
