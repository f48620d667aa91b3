/*
 * Loads the possible superiors for a user. A GetSuperiors message builds a GET request, and the
 * response is parsed into Superiors under a state slot keyed by that user id; load returns the
 * next state paired with the IO to run.
 */
package app.core.user

import api.fingeraApi
import app.AppState
import app.S
import app.UserId
import app.superiors
import functional.IO
import http.Http
import json.Json
import json.nullArray
import state.load
import zoom.at

fun AppState.updateSuperiors(msg: SuperiorsMsg): Pair<AppState, IO> =
    when (msg) {
        is SuperiorsMsg.GetSuperiors -> S.superiors.at(msg.userId)
            .load(
                this,
                getSuperiors(msg.userId),
                ::parseSuperiors,
            )
    }

fun getSuperiors(userId: UserId?): Http.Get {
    // A null userId sends no query string; userId 7 gives
    // admin/users/possible_superiors?user_id=7.
    val path = "admin/users/possible_superiors" + (userId?.let { "?user_id=${it.value}" } ?: "")

    return Http.Get(fingeraApi(path))
}

/**
 * When nullArray gives null the list is empty; otherwise each element goes through
 * parseUserSimplified.
 */
fun parseSuperiors(json: Json): Superiors =
    Superiors(superiors = json.nullArray?.map(::parseUserSimplified) ?: emptyList())
