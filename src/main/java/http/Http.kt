/*
 * Describes a request as a sealed set of verbs that share a URL and headers. performHttp switches
 * on the subtype to choose the OkHttp method. Get carries no body, while the other verbs accept an
 * optional one.
 */
package http

import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import okhttp3.HttpUrl
import okhttp3.RequestBody

sealed class Http(val url: HttpUrl, val headers: Headers) {
    class Get(
        url: HttpUrl, headers: Headers = headersOf()
    ) : Http(url, headers)
    class Post(
        url: HttpUrl, headers: Headers = headersOf(), val body: RequestBody? = null
    ) : Http(url, headers)
    class Put(
        url: HttpUrl, headers: Headers = headersOf(), val body: RequestBody? = null
    ) : Http(url, headers)
    class Delete(
        url: HttpUrl, headers: Headers = headersOf(), val body: RequestBody? = null
    ) : Http(url, headers)
}
