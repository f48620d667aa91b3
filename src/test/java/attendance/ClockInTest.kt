/*
 * Logs in with Wi-Fi connection info set on the shadow WifiManager, taps categories and watches
 * StubServer. The event is posted only after the countdown ring ends, carrying the network data,
 * and a second tap during the countdown cancels it. The last part calls updateEvents by hand on a
 * copy of the state, with its own clock, to replay an update and a refresh that overlap.
 */
package attendance

import android.content.Context
import android.net.wifi.WifiManager
import app.App
import app.Msg
import app.appState
import app_state.EventsMsg
import app_state.updateEvents
import functional.IO
import harness.AppDriver
import http.Http
import http.performHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import stubs.server.StubServer
import units.Timestamp
import java.util.Date

/**
 * Clocking in by tapping a category: the countdown ring, the post with the Wi-Fi data, and cancelling; and the
 * categories keep updating after a refresh overlapped an update.
 */
@RunWith(RobolectricTestRunner::class)
class ClockInTest {
    private val email = "employee@acme.example"

    @Test
    fun tapClocksInAfterTheCountdownAndTappingAgainCancels() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("Office")
            shadowOf(it).setBSSID("02:00:00:00:00:01")
        })
        val app = AppDriver().launch().login(email, "secret1")
        app.waitUntil("the categories") { app.category("Lunch") != null }
        // The panel must start on the event that StubServer holds for the user.
        val before = StubServer.currentEvent(email)
        assertEquals(before, app.currentName())

        app.tap("Lunch").whileRunning("the countdown ring") { app.countingDown("Lunch") }
        // While the ring turns the server still has the old event, so the post waits for the
        // countdown.
        assertEquals(before, StubServer.currentEvent(email))
        app.waitUntil("the panel shows the event") { app.currentName() == "Lunch" }
        assertEquals("Lunch", StubServer.currentEvent(email))
        assertFalse(app.countingDown("Lunch"))
        val network = StubServer.lastEventSent(email)!!.second!!
        assertEquals("Office", network["ssid"].asString)
        assertEquals("02:00:00:00:00:01", network["bssid"].asString)

        app.tap("Work trip").whileRunning("the countdown ring") { app.countingDown("Work trip") }
        app.tap("Work trip").whileRunning("the ring to go") { !app.countingDown("Work trip") }
        app.settle(3000)
        assertEquals("Lunch", StubServer.currentEvent(email))
        assertEquals("Lunch", app.currentName())

        // A stale list starts an update, a pull to refresh starts before it ends and ends after it: a later
        // stale list still updates.
        val http = { request: Http -> performHttp((RuntimeEnvironment.getApplication() as App).httpClient, request) }
        var clock = Date().time + 10 * 60_000
        var state = appState.toBlocking().first()
        // step feeds one message to the reducer with the local clock, keeps the new state and
        // returns the IO, so the test decides when each IO runs.
        fun step(msg: Msg) = state.updateEvents(http, msg as EventsMsg, { Timestamp(clock) }).also { state = it.first }.second
        val update = step(EventsMsg.GetAllEventCategories())
        val refresh = step(EventsMsg.RefreshAllEventCategories)
        // IO.Action.run() performs the call and returns the message that is fed back here.
        step((update as IO.Action).run())
        step((refresh as IO.Action).run())
        // Moves the clock ten more minutes past the last load before asking again.
        clock += 10 * 60_000
        assertTrue(step(EventsMsg.GetAllEventCategories()) is IO.Action)
    }
}
