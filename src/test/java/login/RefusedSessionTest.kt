/*
 * Opens the Report tab, makes the stub server end every session, and pulls to refresh. The main
 * activity must then finish, and exactly one LoginActivity start must be queued. Comparing
 * StubServer.answered before and after a further two seconds shows that nothing keeps calling the
 * server afterwards. Logging in again from the queued intent must then work on all four tabs.
 */
package login

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import report.pull
import report.reportTab
import stubs.server.StubServer
import ui.LoginActivity
import ui.MainActivity

/** A session the server refuses on the Report tab returns to the login screen once; logging in again works on every tab. */
@RunWith(RobolectricTestRunner::class)
class RefusedSessionTest {
    @Test
    fun refusedSessionOpensLoginOnce() {
        val app = AppDriver()
        val page = app.reportTab()
        val main = app.activity
        StubServer.endSessions()
        page.findViewById<SwipeRefreshLayout>(R.id.refresh).pull()
        app.waitUntil("the main screen to close") { main.isFinishing }
        app.destroyFinished()
        app.settle(2000)
        val answered = StubServer.answered
        // nextStartedActivity returns null once the queue is empty, which ends the sequence, so
        // this collects every start queued so far.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        assertEquals(listOf(LoginActivity::class.java.name), started.map { it.component!!.className })
        app.settle(2000)
        // An unchanged count means no request reached the server while the clock advanced.
        assertEquals(answered, StubServer.answered)

        app.open(started.single()).let { app.login("employee@acme.example", "secret1") }
        assertTrue(app.activity is MainActivity)
        for (tab in listOf(R.id.bottom_report, R.id.bottom_requests, R.id.bottom_latest, R.id.bottom_attendance)) {
            app.click(tab).settle(1000)
            assertTrue(app.activity is MainActivity && !app.activity.isFinishing)
        }
        assertTrue(app.visibleText().toString(), "Arrival" in app.visibleText())
    }
}
