/*
 * Builds the login and url-verification requests as IO effects that report back through
 * AuthenticationMsg messages. It also parses the login JSON into a LoginResponse. Both entry
 * points pass their IO to load on the current state, which yields a Loading state together with
 * that IO.
 */
package app

import api.ApiError
import okhttp3.HttpUrl
import state.State
import api.login
import app_state.AuthenticationMsg
import common.load
import common.runHttp
import functional.IO
import functional.Result
import functional.io
import functional.success
import http.Http
import json.Json
import json.bool
import json.get
import json.nullString
import json.string
import okhttp3.Response
import units.Timestamp

data class Login(
    val url: String? = null,
    val verifyUrlResponse: State<ApiError, HttpUrl>? = null,
    val loginResponse: State<ApiError, LoginResponse>? = null
)

fun AppState.tryLogin(
        http: (Http) -> Result<ApiError, Response>,
        loginData: LoginData,
        domain: String,
        domainSuffix: String,
        current: State<ApiError, LoginResponse>?
): Pair<State.Loading, IO> {
   return current.load(io {
       val result = login(loginData).runHttp(http) { parseLoginResponse(it) }
        // Keep the finger login setting only if the email has not changed
        val persistableLoginData = persistableLoginData
        // The password goes into the persisted data. useFingerLogin becomes null when nothing was
        // stored before or when the stored email differs.
        AuthenticationMsg.LoginFinished(PersistableLoginData(
                loginData.email, domain, domainSuffix,
                password = loginData.password,
                useFingerLogin = if (persistableLoginData?.email == loginData.email)
                    persistableLoginData?.useFingerLogin
                else
                    null
        ), result)
    })
}

/**
 * personal_number is the only field read as nullable. The bearer is stamped with the time of
 * parsing.
 */
private fun parseLoginResponse(json: Json): LoginResponse = LoginResponse(
        userId = UserId(json["user_id"].string),
        deviceId = json["device_id"].string,
        personalNumber = json["personal_number"].nullString,
        firstName = json["first_name"].string,
        lastName = json["last_name"].string,
        bearer = Bearer(json["bearer"].string, Timestamp(System.currentTimeMillis())),
        adminSectionAllowed = json["admin_section_allowed"].bool
)

fun verifyUrl(
        http: (Http) -> Result<ApiError, Response>,
        url: HttpUrl,
        current: State<ApiError, LoginResponse>?
): Pair<State.Loading, IO> {
    return current.load(io {
        // Any successful response verifies the url whatever its body. A failure is passed on
        // unchanged as the message's result.
        AuthenticationMsg.VerifyFinished(url, when (val result = http(Http.Get(url))) {
            is Result.Failure -> result
            is Result.Success -> {
                success(url)
            }
        })
    })
}
