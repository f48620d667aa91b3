package attendance

import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.AppLanguage
import app.appState
import app.getLanguage
import app.ui.AboutActivity
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.SERVER_VERSION

/**
 * About, opened from the attendance menu: the app and server versions and the domain; finger login
 * switched on after a password check; a new language stored and taken by the next screen.
 */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Test
    fun aboutShowsVersionsAndSwitchesLanguage() {
        val app = AppDriver().launch().login("employee@acme.example", "secret1")
        app.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.about, 0)
        app.follow()
        assertTrue(app.activity is AboutActivity)
        fun value(row: Int) = app.view<View>(row).findViewById<TextView>(R.id.value).text.toString()
        app.waitUntil("the server version") { value(R.id.server_version) == SERVER_VERSION }
        assertEquals("3.4.2", value(R.id.version))
        assertTrue(value(R.id.domain), value(R.id.domain).contains("acme.timeclock.example"))

        assertTrue(app.view<View>(R.id.fingerprint_login).isShown)
        app.click(R.id.fingerprint_login)
        val sheet = app.dialog()!!
        sheet.findViewById<EditText>(R.id.check_password).setText("secret1")
        sheet.findViewById<View>(R.id.set).performClick()
        app.waitUntil("finger login on") { appState.toBlocking().first().persistableLoginData?.useFingerLogin == true }
        assertTrue(app.view<Switch>(R.id.fingerprint_switch).isChecked)

        app.click(R.id.language)
        app.dialog()!!.findViewById<View>(R.id.sk_layout).performClick()
        assertEquals(AppLanguage.sk, app.activity.getLanguage())
        assertTrue(app.activity.isFinishing)
        app.open(android.content.Intent(app.activity, AboutActivity::class.java))
        assertEquals("sk", app.activity.resources.configuration.locale.language)
    }
}
