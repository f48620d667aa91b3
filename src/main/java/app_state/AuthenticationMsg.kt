/*
 * Defines the closed set of authentication messages as Msg subtypes, each carrying the data for
 * one step such as URL checks, login, logout or finger-login settings. Because the class is
 * sealed, a `when` over AuthenticationMsg can cover every case without an else branch.
 */
package app_state

import api.ApiError

import app.Bearer
import app.LoginData
import app.LoginResponse
import app.Msg
import app.PersistableLoginData

import events.Location

import functional.Result

import okhttp3.HttpUrl

sealed class AuthenticationMsg : Msg {
    data class NewLocation(val location: Location) : AuthenticationMsg()

    object ClearLocation : AuthenticationMsg()

    data class UpdateBearer(val bearer: Bearer) : AuthenticationMsg()

    object TryDemo : AuthenticationMsg()

    data class VerifyUrl(val url: HttpUrl) : AuthenticationMsg()

    /**
     * Keeps the checked URL beside its Result, typed on ApiError and HttpUrl.
     */
    data class VerifyFinished(
        val url: HttpUrl,
        val result: Result<ApiError, HttpUrl>
    ) : AuthenticationMsg()

    data class UrlChanged(val url: String) : AuthenticationMsg()

    data class SendLogin(
        val loginData: LoginData,
        val domain: String,
        val domainSuffix: String
    ) : AuthenticationMsg()

    data class LoginFinished(
        val persistableLoginData: PersistableLoginData,
        val result: Result<ApiError, LoginResponse>
    ) : AuthenticationMsg()

    object Logout : AuthenticationMsg()

    object ClearAllCaches : AuthenticationMsg()

    data class CheckPassword(val password: String) : AuthenticationMsg()

    /**
     * Nullable, so null is a third value beside true and false.
     */
    data class SetFingerLogin(val useFingerLogin: Boolean?) : AuthenticationMsg()

    data class SetFingerPassword(val password: String?) : AuthenticationMsg()
}
