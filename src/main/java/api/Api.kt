/*
 * Builds request URLs for the mobile and OCR endpoints and turns raw HTTP results into typed
 * values. A Result of Response goes through parse, which keeps an earlier failure, runs the
 * caller's JSON parser on a 2xx body, or yields an ApiError; toState then maps that Result into a
 * State.
 */
package api

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import functional.Result
import functional.failure
import functional.success
import json.Json
import json.JsonRoot
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import state.State

const val mobilePathSegments = "api/mobile/"
const val ocrPathSegments = "ocr/api/"

val gson: Gson = GsonBuilder().registerTypeAdapter(Uri::class.java, UriAdapter()).create()
val JSON: MediaType = "application/json; charset=utf-8".toMediaType()

private fun String.apiary(): String = apiary + "/" + mobilePathSegments + this
private fun String.ocr(): String = apiary + "/" + ocrPathSegments + this

/**
 * Poskladni Url pro requesty do api - z verze a cesty
 */
fun fingeraApi(path: String, version: String = v0): HttpUrl = "$version/$path".apiary().toHttpUrlOrNull()!!

const val v0 = "v0"

const val apiary = "https://api-mock.timeclock.example"

fun String.addHttpAndSuffix(suffix: String): String = "https://$this$suffix/"

const val demo = "https://demo.timeclock.example/"

/**
 * Same pattern on the OCR path with v3 as default, so "scan" becomes .../ocr/api/v3/scan; an
 * unparseable URL makes !! throw.
 */
fun ocrApi(path: String, version: String = v3): HttpUrl = "$version/$path".ocr().toHttpUrlOrNull()!!

const val v3 = "v3"

const val v5 = "v5"

fun <A> Result<ApiError, A>.toState(): State<ApiError, A> = when (this) {
    is Result.Failure -> State.Failure(this.value)
    is Result.Success -> State.Value(this.value)
}

/**
 * Zparsuj api response - pokud je ok, nastedvuj do lambdy
 */
fun <A> Result<ApiError, Response>.parse(parse: (Json) -> A): Result<ApiError, A> =
        when (this) {
            is Result.Failure -> failure(this.value)
            is Result.Success -> {
                val response = this.value
                // isSuccessful covers codes 200 to 299; other codes become BadResponse with code,
                // headers and body text.
                if (response.isSuccessful) try {
                    success(parse(JsonRoot(JsonParser().parse(response.body!!.string()))))
                } catch (e: Exception) {
                    // Exceptions from JSON parsing and from the caller's lambda both end here; the
                    // message field stays empty.
                    failure(ApiError.Parsing(response.request.url.encodedPath,
                            "",
                            e.toString()))
                } else failure(ApiError.BadResponse(response.request.url.encodedPath,
                        response.code,
                        response.headers,
                        response.body!!.string()))
            }
        }
