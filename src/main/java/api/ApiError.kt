/*
 * Closed set of failures an API call can report, from connection and timeout problems to non-2xx
 * responses and unparseable bodies.
 */
package api

import okhttp3.Headers

sealed class ApiError {
    data class ConnectionProblem(val message: String) : ApiError()
    data class Timeout(val message: String) : ApiError()
    data class BadResponse(val url: String, val code: Int, val headers: Headers, val body: String) : ApiError()
    data class Parsing(val url: String, val message: String, val source: String) : ApiError()
}
