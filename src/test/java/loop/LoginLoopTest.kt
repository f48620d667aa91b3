/*
 * Checks login through Loop and what it keeps: the verify and login responses, and the
 * PersistableLoginData built from the form. It also covers a refused password, the password check,
 * and the user data, settings, server version and push token kept after login. One test also
 * drives the running App. A 401 from a stale bearer is handed to handleError, and the test polls
 * App's own login stream until it logs out.
 */
package loop

import api.ApiError
import app.Bearer
import app.PersistableLoginData
import app.UserId
import app.App
import app.common.extensions.handleError
import app.common.extensions.isErrorCode
import org.robolectric.RuntimeEnvironment
import app_state.AuthenticationMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.NetworkData
import state.State
import units.Timestamp
import stubs.server.StubServer
import ui.report.Version
import units.app_state.NotificationMsg
import units.user.FirebaseToken
import units.user.UserDataMsg
import user.SettingsMsg

@RunWith(RobolectricTestRunner::class)
class LoginLoopTest {

    /**
     * Polls every 20 ms for up to 10 s, because App's loop runs apart from this test's Loop and
     * changes its login on its own schedule.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) if (System.currentTimeMillis() > end) throw AssertionError("Timed out") else Thread.sleep(20)
    }

    @Test
    fun loginKeepsTheSessionAndItsDataWhileAWrongPasswordIsRefused() {
        val loop = Loop().login("employee@acme.example", "secret1")
        assertTrue(loop.state.login!!.verifyUrlResponse is State.Value)
        val response = (loop.state.login!!.loginResponse as State.Value).value
        assertEquals(UserId("1") to "Eva", response.userId to response.firstName)
        // The saved login keeps the domain and suffix apart, together with email and password; its
        // last field is null here.
        assertEquals(PersistableLoginData("employee@acme.example", "acme", ".timeclock.example", "secret1", null),
            loop.state.persistableLoginData)

        // A separate Loop, so the refused login leaves the first one's state alone.
        val refused = Loop().login("employee@acme.example", "wrong").state
        val error = (refused.login!!.loginResponse as State.Failure).value
        assertTrue(error.isErrorCode(401) && (error as ApiError.BadResponse).body.contains("invalid_credentials"))
    }

    @Test
    fun aRefusedBearerLogsOutAndLogoutKeepsOnlyTheSavedLogin() {
        val loop = Loop().login("employee@acme.example", "secret1")
            .send(AuthenticationMsg.UpdateBearer(Bearer("stale", Timestamp(System.currentTimeMillis()))), UserDataMsg.GetUserData)
        val error = (loop.state.userData as State.Failure).value
        assertTrue(error.isErrorCode(401))

        // The screens hand every error to handleError, which sends a 401 to App's own loop as Logout.
        val app = RuntimeEnvironment.getApplication() as App
        fun appLogin() = app.login.toBlocking().first()
        // App's loop is given the same server URL first, so that it holds a login for the 401 to
        // clear.
        app.send(AuthenticationMsg.UrlChanged(loop.state.login!!.url!!))
        waitUntil { appLogin() != null }
        error.handleError()
        waitUntil { appLogin() == null }

        val saved = loop.state.persistableLoginData
        loop.send(AuthenticationMsg.Logout)
        assertNull(loop.state.login)
        assertNull(loop.state.userData)
        // Logout drops the login and the user data but leaves the saved login exactly as it was.
        assertEquals(saved, loop.state.persistableLoginData)
    }

    @Test
    fun thePasswordCheckAsksTheServerAndIsThenReset() {
        val loop = Loop().login("boss@acme.example", "secret2")
        // Sends one check, collects passwordCheck from every state it passed through, then empties
        // seen so the next call sees only its own states.
        val checks = { password: String ->
            loop.send(AuthenticationMsg.CheckPassword(password)).seen.map { it.second.passwordCheck }.also { loop.seen.clear() }
        }
        assertTrue(checks("secret2").any { it is NetworkData.Value })
        assertTrue(checks("bad").any { it is NetworkData.Failure })
        // After each check the field is back to Null, so results show only in intermediate states.
        assertEquals(NetworkData.Null, loop.state.passwordCheck)
    }

    @Test
    fun afterLoginTheUserDataSettingsServerVersionAndPushTokenAreKept() {
        val loop = Loop().login("field@acme.example", "secret3").send(UserDataMsg.GetUserData, UserDataMsg.GetServerVersion,
            SettingsMsg.GetSettings, NotificationMsg.UpdateFirebaseToken(FirebaseToken("push-1")))
        assertEquals("Filip" to true, loop.state.persistableUserData!!.let { it.firstName to it.collectGps })
        assertEquals(Version("8.7.1.0"), (loop.state.serverVersion as NetworkData.Value).value)
        val settings = (loop.state.settings as NetworkData.Value).value
        assertTrue(settings.dotSettings.dot_allowed && settings.fingeraVersion == Version("8.7.1.0"))
        // The screen hands loaded settings back to be kept.
        loop.send(SettingsMsg.UpdatePersistentSettings(settings))
        assertEquals(settings, loop.state.persistableSettings)

        // Updating the token alone does not subscribe; Subscribe does, and the stub then holds the
        // token for this user.
        assertEquals(false, loop.state.firebaseState!!.isSubscriptionActive)
        loop.send(NotificationMsg.Subscribe(FirebaseToken("push-1")))
        assertEquals(true, loop.state.firebaseState!!.isSubscriptionActive)
        assertEquals("push-1", StubServer.notificationToken("field@acme.example"))
    }
}
