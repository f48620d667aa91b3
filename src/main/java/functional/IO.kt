/*
 * Side effects held as data: nothing, one message, a list of messages, or an HTTP request whose
 * parsed result becomes a message.
 */
package functional

import api.ApiError
import app.Msg
import http.Http
import json.Json

sealed class IO {
    object None : IO()
    class Action(val run: () -> Msg) : IO()
    class Actions(val runs: () -> List<Msg>) : IO()
    class NetAction<A>(val request: Http, val parse: (Json) -> A, val message: (Result<ApiError, A>) -> Msg) : IO()
}
