/*
 * Builds request bodies and runs a request description synchronously through OkHttp. Each outcome
 * becomes a Result: a successful response passes through, and error statuses, timeouts and other
 * exceptions become ApiError variants.
 */
package http

import api.ApiError
import api.JSON
import api.gson
import functional.Result
import functional.failure
import functional.success
import json.JsonBuilder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.net.SocketTimeoutException

fun jsonBody(block: JsonBuilder.() -> Unit): RequestBody =
    JsonBuilder().also { it.block() }.toString().toRequestBody(JSON)

fun <T> jsonBody(data: T): RequestBody =
    gson.toJson(data).toRequestBody(JSON)

fun formBody(vararg values: Pair<String, String>): FormBody {
    val builder = FormBody.Builder()
    for (value in values) {
        builder.add(value.first, value.second)
    }
    return builder.build()
}

fun performHttp(client: OkHttpClient, request: Http): Result<ApiError, Response> =
    try {
        val requestBuilder = Request.Builder()
            .url(request.url)
            .headers(request.headers)
        when (request) {
            is Http.Post -> requestBuilder.post(request.body ?: "".toRequestBody())
            is Http.Put -> requestBuilder.put(request.body ?: "".toRequestBody())
            is Http.Get -> requestBuilder.get()
            is Http.Delete -> requestBuilder.delete(request.body)
        }

        // execute blocks the calling thread until a response arrives or an exception is thrown.
        val response = client.newCall(requestBuilder.build())
            .execute()

        when {
            // Success means a 2xx code. The response is returned unread, so the caller must
            // consume or close it.
            response.isSuccessful -> success(response)
            else -> failure(ApiError.BadResponse(
                url = response.request.url.encodedPath,
                code = response.code,
                headers = response.headers,
                body = try {
                    // If reading the body fails, an empty string is used, so the error still
                    // reports the code and headers.
                    response.body!!.string()
                } catch (exception: Exception) {
                    ""
                }
            ))
        }
    } catch (exception: SocketTimeoutException) {
        // This catch sits before the generic one so that timeouts map to Timeout. The text reads
        // like "class java.net.SocketTimeoutException: timeout".
        failure(ApiError.Timeout("${exception.javaClass}: ${exception.message
            ?: "No more information"}"))
    } catch (exception: Exception) {
        failure(ApiError.ConnectionProblem("${exception.javaClass}: ${exception.message
            ?: "No more information"}"))
    }
