/*
 * Walks one LoginActivity through its error paths in order: demo credentials, empty fields, an
 * unknown domain, an injected timeout, then a real domain with a wrong password. Each step reuses
 * the screen the previous step left behind. Fields are read back by id. Error strings are awaited
 * in the visible text rather than checked once, because verification answers arrive
 * asynchronously.
 */
package login

import android.view.View
import android.widget.EditText
import api.ApiError
import app.send
import app_state.AuthenticationMsg
import com.bribetra.fingera.R
import com.google.android.material.textfield.TextInputLayout
import functional.Result
import harness.AppDriver
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.LoginActivity

/** The login form's branches: Try demo, empty fields, a domain that doesn't answer, a timeout, wrong credentials. */
@RunWith(RobolectricTestRunner::class)
class LoginFormTest {
    @Test
    fun loginFormShowsEachError() {
        val app = AppDriver().launch()
        fun text(id: Int) = app.view<EditText>(id).text.toString()
        // Resolves the string resource first, then polls until that exact text is among the
        // visible texts, naming it in the wait's description.
        fun shows(id: Int) = app.activity.getString(id).let { s -> app.waitUntil("'$s' on screen") { s in app.visibleText() } }

        app.click(R.id.try_demo)
        assertEquals("demoUser" to "demoPassword", text(R.id.email) to text(R.id.password))
        // The login block shows asynchronously, so it is polled rather than checked at once.
        app.waitUntil("the login block for the demo") { app.view<View>(R.id.login).isShown }

        app.type(R.id.email, "").type(R.id.password, "").click(R.id.login)
        assertEquals(app.activity.getString(R.string.empty_email), app.view<TextInputLayout>(R.id.email_error).error)
        assertEquals(app.activity.getString(R.string.empty_password), app.view<TextInputLayout>(R.id.password_error).error)

        // The stub has no server for this domain, so verification fails with the invalid-domain
        // message and the login block stays hidden.
        app.type(R.id.company_domain, "nowhere").type(R.id.company_domain_suffix, ".timeclock.example").click(R.id.verify)
        shows(R.string.not_valid_or_domain)
        assertTrue(!app.view<View>(R.id.login_layout).isShown)

        // What the verify request's effect reports when the server doesn't answer in time.
        val url = "https://nowhere.timeclock.example/".toHttpUrl()
        // Sending the finished message straight to the activity reaches the timeout branch without
        // waiting on a slow server.
        app.activity.send(AuthenticationMsg.VerifyFinished(url, Result.Failure(ApiError.Timeout("timeout"))))
        shows(R.string.server_timeout)

        // Only the domain is retyped; the suffix field keeps the value typed earlier.
        app.type(R.id.company_domain, "acme").click(R.id.verify)
        app.waitUntil("the login block") { app.view<View>(R.id.login).isShown }
        app.type(R.id.email, "employee@acme.example").type(R.id.password, "wrong").click(R.id.login)
        shows(R.string.wrong_email_or_password)
        // Wrong credentials keep the user on the login screen.
        assertEquals(LoginActivity::class.java, app.activity.javaClass)
    }
}
