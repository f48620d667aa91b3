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
import org.robolectric.Shadows.shadowOf
import ui.MainActivity
import stubs.server.SERVER_VERSION

/**
 * About, opened from the attendance menu: the app and server versions and the domain; finger login
 * switched on after a password check; a new language taken by the main screen at once and kept for a new start.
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

        // A new language: About closes with OK, and the main screen takes it at once; a new start keeps it.
        fun choose(language: Int, shown: List<String>) {
            val main = app.screens.single { it is MainActivity }
            if (app.activity !is AboutActivity) app.apply { view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.about, 0) }.follow()
            app.click(R.id.language)
            app.dialog()!!.findViewById<View>(language).performClick()
            val about = app.activity
            assertTrue(about.isFinishing)
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(about).resultCode, shadowOf(about).resultIntent)
            app.destroyFinished()
            app.settle()
            app.activity = app.screens.single { it is MainActivity }
            app.waitUntil("the menu") { app.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.logout) != null }
            assertTrue(app.visibleText().toString(), app.visibleText().containsAll(shown.dropLast(1)))
            assertEquals(shown.last(), app.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.logout).title)
        }
        choose(R.id.cz_layout, listOf("Docházka", "Poslední", "Výkaz", "Žádosti", "Saldo", "Odhlásit se"))
        assertEquals(AppLanguage.cs, app.activity.getLanguage())
        choose(R.id.en_layout, listOf("Attendance", "Latest", "Report", "Requests", "Balance", "Log out"))
        choose(R.id.sk_layout, listOf("Dochádzka", "Posledné", "Výkaz", "Žiadosti", "Saldo", "Odhlásiť sa"))
        app.launch()
        assertTrue(app.activity is MainActivity)
        assertTrue(app.visibleText().toString(), "Dochádzka" in app.visibleText())
    }
}
