package app

import api.ApiError
import okhttp3.HttpUrl
import state.State

/**
 * Every field defaults to null; both responses are State values with ApiError errors.
 */
data class Login(
    val url: String? = null,
    val verifyUrlResponse: State<ApiError, HttpUrl>? = null,
    val loginResponse: State<ApiError, LoginResponse>? = null
)
