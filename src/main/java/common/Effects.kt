/*
 * Turns Http calls into parsed Results and decides State transitions for loading. runHttp works in
 * two stages: it reads the body into a JSON tree tagged with the request path, then applies
 * parseJson. Each stage turns exceptions into ApiError.Parsing, and an earlier Failure passes
 * through unchanged.
 */
package common

import api.ApiError
import com.google.gson.JsonParser
import functional.IO
import functional.Result
import functional.failure
import functional.noIo
import functional.success
import http.Http
import json.ElementNotParsed
import json.Json
import json.JsonRoot
import okhttp3.Response
import state.State

fun <V> Http.runHttp(
    action: (Http) -> Result<ApiError, Response>,
    parseJson: (Json) -> V
): Result<ApiError, V> {
    return when (val response = action(this)) {
        is Result.Success -> {
            try {

                // use closes the body even when parsing throws, and a null body throws here, so it
                // becomes a Parsing failure below.
                val json = response.value.body!!.use { body ->
                    JsonParser().parse(body.charStream())
                }
                // The encoded path travels with the tree so that the second stage can label its
                // errors.
                success(JsonRoot(json) to response.value.request.url.encodedPath)
            } catch (o_O: Exception) {
                failure(
                    ApiError.Parsing(
                        response.value.request.url.encodedPath,
                        o_O.message ?: "",
                        o_O.toString()
                    )
                )
            }
        }
        is Result.Failure -> response
    }.let { parsed ->
        when (parsed) {
            is Result.Success -> {
                val (jsonData, url) = parsed.value
                try {
                    success(parseJson(jsonData))
                } catch (failure: ElementNotParsed) {
                    failure(
                        ApiError.Parsing(
                            url,
                            jsonData.toString(),
                            failure.toString()
                        )
                    )
                } catch (failure: Exception) {
                    failure(
                        ApiError.Parsing(
                            url,
                            jsonData.toString(),
                            "Parsing failed with ${failure::class.java}. ${failure.message}"
                        )
                    )
                }
            }
            is Result.Failure -> parsed
        }
    }
}

/**
 * Reads the whole body as text with no parsing, and has no try block, so exceptions from reading
 * are not turned into ApiError.
 */
fun Http.runHttpToGetBody(action: (Http) -> Result<ApiError, Response>): Result<ApiError, String> {
    return when (val res = action(this)) {
        is Result.Success -> Result.Success(res.value.body!!.string())
        is Result.Failure -> res
    }
}

fun <A, B> State<A, B>?.load(
    updateIf: (B) -> Boolean = { true },
    loader: IO,
    update: (B) -> B,
    updater: (B) -> IO
): Pair<State<A, B>, IO> {
    // A null or Failure state starts the loader. Loading returns noIo so that no second load
    // starts. A Value whose updateIf passes is updated, and updater receives the old value.
    return when (this) {
        null -> State.Loading to loader
        is State.Failure -> State.Loading to loader
        is State.Loading -> this to noIo
        is State.Value -> if (updateIf(this.value)) State.Value(update(this.value)) to updater(
            this.value
        ) else this to noIo
    }
}

/**
 * The simple form only guards against loading twice.
 */
fun <A, B> State<A, B>?.load(loader: IO): Pair<State.Loading, IO> {
    return if (this is State.Loading) this to noIo else State.Loading to loader
}
