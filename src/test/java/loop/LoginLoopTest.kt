package loop

import api.ApiError
import app.Bearer
import app.PersistableLoginData
import app.UserId
import app.common.extensions.isErrorCode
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
import units.user.UserDataMsg

@RunWith(RobolectricTestRunner::class)
class LoginLoopTest {

    @Test
    fun loginKeepsTheSessionAndItsDataWhileAWrongPasswordIsRefused() {
        val loop = Loop().login("employee@acme.example", "secret1")
        assertTrue(loop.state.login!!.verifyUrlResponse is State.Value)
        val response = (loop.state.login!!.loginResponse as State.Value).value
        assertEquals(UserId("1") to "Eva", response.userId to response.firstName)
        assertEquals(PersistableLoginData("employee@acme.example", "acme", ".timeclock.example", "secret1", null),
            loop.state.persistableLoginData)

        val refused = Loop().login("employee@acme.example", "wrong").state
        val error = (refused.login!!.loginResponse as State.Failure).value
        assertTrue(error.isErrorCode(401) && (error as ApiError.BadResponse).body.contains("invalid_credentials"))
    }

    @Test
    fun aRefusedBearerEndsInLogoutThatKeepsOnlyTheSavedLogin() {
        val loop = Loop().login("employee@acme.example", "secret1")
            .send(AuthenticationMsg.UpdateBearer(Bearer("stale", Timestamp(System.currentTimeMillis()))), UserDataMsg.GetUserData)
        assertTrue((loop.state.userData as State.Failure).value.isErrorCode(401))

        val saved = loop.state.persistableLoginData
        loop.send(AuthenticationMsg.Logout)
        assertNull(loop.state.login)
        assertNull(loop.state.userData)
        assertEquals(saved, loop.state.persistableLoginData)
    }

    @Test
    fun thePasswordCheckAsksTheServerAndIsThenReset() {
        val loop = Loop().login("boss@acme.example", "secret2")
        val checks = { password: String ->
            loop.send(AuthenticationMsg.CheckPassword(password)).seen.map { it.second.passwordCheck }.also { loop.seen.clear() }
        }
        assertTrue(checks("secret2").any { it is NetworkData.Value })
        assertTrue(checks("bad").any { it is NetworkData.Failure })
        assertEquals(NetworkData.Null, loop.state.passwordCheck)
    }
}
