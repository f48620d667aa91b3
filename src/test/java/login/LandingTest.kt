/*
 * Launches the app through AppDriver and lands on LoginActivity with the login block hidden.
 * Logging in moves it to MainActivity and writes a "login_v2" preference. A second launch in the
 * same test then lands straight on MainActivity, so the saved login decides the first screen.
 */
package login

import com.bribetra.fingera.R
import gr.extensions.preferences
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.LoginActivity
import ui.MainActivity

/** The launcher's landing screen routes by the saved login: to login when logged out, else to main. */
@RunWith(RobolectricTestRunner::class)
class LandingTest {
    @Test
    fun landingRoutesByTheSavedLogin() {
        val app = AppDriver().launch()
        assertEquals(LoginActivity::class.java, app.activity.javaClass)
        assertFalse("the login block waits for a verified domain", app.view<android.view.View>(R.id.login_layout).isShown)

        app.login("employee@acme.example", "secret1")
        assertEquals(MainActivity::class.java, app.activity.javaClass)
        assertNotNull(RuntimeEnvironment.getApplication().preferences.getString("login_v2", null))

        app.launch()
        assertEquals(MainActivity::class.java, app.activity.javaClass)
    }
}
