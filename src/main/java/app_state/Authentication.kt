/*
 * Reduces each AuthenticationMsg to a new AppState paired with an IO effect, where noIo means no
 * effect. Network work (URL checks, login, password check) goes through the injected http
 * function. VerifyUrl and SendLogin store a loading state and return the request IO.
 * VerifyFinished and LoginFinished later store the request's result through toState. Logout and
 * ClearAllCaches rebuild AppState from only the fields they list, leaving the rest at their
 * defaults.
 */
package app_state

import android.os.Build

import api.ApiError
import api.login
import api.toState

import app.AppState
import app.Device
import app.Login
import app.LoginData
import app.S
import app.passwordCheck
import app.tryLogin
import app.verifyUrl

import functional.IO
import functional.Result
import functional.noIo

import http.Http

import java.util.Date

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Response

import state.State
import state.getValueOrNull
import state.loadAndReset

fun AppState.updateAuthentication(
    http: (Http) -> Result<ApiError, Response>,
    msg: AuthenticationMsg
): Pair<AppState, IO> {
    return when (msg) {
        is AuthenticationMsg.UpdateBearer -> {
            // The bearer is swapped only when login exists and its loginResponse yields a value;
            // if getValueOrNull gives null, loginResponse becomes null.
            copy(
                login = login?.copy(
                    loginResponse = login.loginResponse?.getValueOrNull()?.copy(bearer = msg.bearer)
                        ?.let { State.Value(it) })
            ) to noIo
        }
        is AuthenticationMsg.NewLocation -> {
            val old = location

            // A fix replaces the old one if it is more accurate or more than 60 s newer. Example:
            // old accuracy 20 at 0 ms, new accuracy 30 at 50_000 ms keeps old, at 61_000 ms it
            // replaces it. With no old fix the accuracy test compares against Float.MAX_VALUE.
            copy(
                location = if (msg.location.accuracy < (old?.accuracy
                        ?: Float.MAX_VALUE) || Date(msg.location.timestamp.ms).after(
                        Date((old?.timestamp?.ms ?: 0) + 60_000)
                    )
                ) msg.location else old
            ) to noIo
        }
        is AuthenticationMsg.ClearLocation -> copy(location = null) to noIo
        is AuthenticationMsg.TryDemo -> {
            val demoUrl = "https://demo.app.example/"

            // The demo URL is stored as an already verified value, so no verification request is
            // made.
            copy(
                login = login?.copy(
                    url = demoUrl,
                    verifyUrlResponse = State.Value(demoUrl.toHttpUrlOrNull()!!)
                ) ?: Login(
                    demoUrl,
                    State.Value(demoUrl.toHttpUrlOrNull()!!)
                )
            ) to noIo

        }
        is AuthenticationMsg.VerifyUrl -> {
            // verifyUrl receives the current loginResponse and returns the loading state together
            // with the IO that performs the check.
            val (loading, io) = verifyUrl(http, msg.url, login?.loginResponse)

            copy(login = login?.copy(verifyUrlResponse = loading) ?: Login(verifyUrlResponse = loading)) to io
        }


        is AuthenticationMsg.VerifyFinished -> {
            // With no login present the result is dropped.
            copy(login = login?.copy(verifyUrlResponse = msg.result.toState())) to noIo
        }
        is AuthenticationMsg.UrlChanged -> {
            val newUrl = msg.url

            // The demo URL and the persisted URL count as verified at once; any other URL gets
            // null and needs a VerifyUrl. For the persisted URL, a parse failure throws from !!,
            // runCatching catches it, and the state becomes null.
            val urlState = when {
                newUrl == "https://demo.app.example/" -> State.Value(
                    "https://demo.app.example/".toHttpUrlOrNull()!!
                )
                newUrl == persistableLoginData?.url -> {
                    runCatching { State.Value(newUrl.toHttpUrlOrNull()!!) }.getOrNull()
                }
                else -> null
            }



            // A URL change always discards loginResponse.
            copy(
                login = login?.copy(
                    url = msg.url,
                    verifyUrlResponse = urlState,
                    loginResponse = null
                ) ?: Login(msg.url, urlState, null)
            ) to noIo
        }

        is AuthenticationMsg.SendLogin -> {
            val (loading, io) = tryLogin(
                http,
                msg.loginData,
                msg.domain,
                msg.domainSuffix,
                login?.loginResponse
            )
            // If login is null the loading state is lost, but the login IO is still returned.
            copy(login = login?.copy(loginResponse = loading)) to io
        }

        is AuthenticationMsg.LoginFinished -> copy(
            persistableLoginData = msg.persistableLoginData,
            login = login?.copy(loginResponse = msg.result.toState())
        ) to noIo

        // Logout keeps only uuid, location and persistableLoginData.
        AuthenticationMsg.Logout -> AppState(uuid, location, persistableLoginData) to noIo
        // Fields not listed here fall back to their constructor defaults; this clears them.
        AuthenticationMsg.ClearAllCaches -> AppState(
            uuid = uuid,
            location = location,
            persistableLoginData = persistableLoginData,
            login = login,
            persistableUserData = persistableUserData,
            userData = userData,
            persistableSettings = persistableSettings,
            inboxFilter = inboxFilter,
            firebaseState = firebaseState,
            persistentSelectedDocumentAdviceCountry = persistentSelectedDocumentAdviceCountry,
        ) to noIo

        is AuthenticationMsg.CheckPassword ->
            S.passwordCheck.loadAndReset(
                this,
                login(
                    LoginData(
                        persistableLoginData?.email ?: "", msg.password, Device(
                            uuid,
                            "${Build.MANUFACTURER} ${Build.PRODUCT}"
                        )
                    )
                ), {})

        is AuthenticationMsg.SetFingerLogin -> copy(
            persistableLoginData = persistableLoginData?.copy(useFingerLogin = msg.useFingerLogin)
        ) to noIo

        is AuthenticationMsg.SetFingerPassword -> copy(
            persistableLoginData = persistableLoginData?.copy(password = msg.password)
        ) to noIo
    }
}
