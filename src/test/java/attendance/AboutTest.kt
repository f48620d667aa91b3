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
import ui.MainActivity
import users.forResult

/**
 * About, opened from the attendance menu: the app and server versions and the domain; finger login
 * switched on after a password check; a new language taken by the main screen at once and kept for a new start.
 */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Test
    fun aboutShowsVersionsAndSwitchesLanguage() {
        val app = AppDriver().launch().login("employee@acme.example", "secret1")
        // About opens from the main screen's menu for a result; a new language closes it with OK, and the
        // main screen takes the language at once.
        fun about(act: AppDriver.() -> Unit) {
            app.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.about, 0)
            app.forResult(app.activity, act)
            app.activity = app.screens.single { it is MainActivity }
        }
        fun AppDriver.pick(language: Int) {
            click(R.id.language)
            dialog()!!.findViewById<View>(language).performClick()
        }
        fun shows(shown: List<String>) {
            app.waitUntil("the menu") { app.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.logout) != null }
            assertTrue(app.visibleText().toString(), app.visibleText().containsAll(shown.dropLast(1)))
            assertEquals(shown.last(), app.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.logout).title)
        }

        about {
            assertTrue(activity is AboutActivity)
            fun value(row: Int) = view<View>(row).findViewById<TextView>(R.id.value).text.toString()
            waitUntil("the server version") { value(R.id.server_version) == SERVER_VERSION }
            assertEquals("3.4.2", value(R.id.version))
            assertTrue(value(R.id.domain), value(R.id.domain).contains("acme.timeclock.example"))

            assertTrue(view<View>(R.id.fingerprint_login).isShown)
            click(R.id.fingerprint_login)
            val sheet = dialog()!!
            sheet.findViewById<EditText>(R.id.check_password).setText("secret1")
            sheet.findViewById<View>(R.id.set).performClick()
            waitUntil("finger login on") { appState.toBlocking().first().persistableLoginData?.useFingerLogin == true }
            assertTrue(view<Switch>(R.id.fingerprint_switch).isChecked)

            pick(R.id.cz_layout)
        }
        shows(listOf("Docházka", "Poslední", "Výkaz", "Žádosti", "Saldo", "Odhlásit se"))
        assertEquals(AppLanguage.cs, app.activity.getLanguage())
        about { pick(R.id.en_layout) }
        shows(listOf("Attendance", "Latest", "Report", "Requests", "Balance", "Log out"))
        about { pick(R.id.sk_layout) }
        shows(listOf("Dochádzka", "Posledné", "Výkaz", "Žiadosti", "Saldo", "Odhlásiť sa"))
        app.launch()
        assertTrue(app.activity is MainActivity)
        assertTrue(app.visibleText().toString(), "Dochádzka" in app.visibleText())
    }
}
