/*
 * Handles preference messages against AppState. GetPreferences passes the current preferences
 * state to load, whose IO sends GET users/preferences, parses the JSON with a now() timestamp and
 * answers with GetPreferencesFinished. Each finished message stores the result as state and, on
 * success, also copies the preferences into persistentPreferences.
 */
package units.user

import api.ApiError
import api.fingeraApi
import api.toState
import app.AppState
import common.load
import common.runHttp
import functional.IO
import functional.Result
import functional.io
import functional.noIo
import http.Http
import json.Json
import json.get
import json.getInt
import json.long
import okhttp3.Response
import state.State
import state.Update
import units.Duration
import units.Timestamp

fun AppState.updatePreferences(
    http: (Http) -> Result<ApiError, Response>,
    msg: PreferencesMsg,
    now: () -> Timestamp
): Pair<AppState, IO> =
    when (msg) {
        is PreferencesMsg.GetPreferences -> {
            // load gets both an initial loader and an updater that first marks the existing
            // response as Running before refetching; which one runs depends on current.
            val loaded = getPreferences(now, http, preferences)
            copy(preferences = loaded.first) to loaded.second
        }
        is PreferencesMsg.GetPreferencesFinished -> {
            val preferencesState = msg.result.toState()
            // On an error the cast yields null, so persistentPreferences keeps its last successful
            // value.
            val preferences = (msg.result.toState() as? State.Value)
                ?.value
                ?.preferences ?: persistentPreferences
            copy(preferences = preferencesState, persistentPreferences = preferences) to noIo
        }
        is PreferencesMsg.UpdatePreferencesFinished -> {
            val preferencesState = msg.result.toState()
            val preferences = (msg.result.toState() as? State.Value)
                ?.value
                ?.preferences ?: persistentPreferences
            copy(preferences = preferencesState, persistentPreferences = preferences) to noIo
        }
    }

fun getPreferences(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, PreferencesResponse>?
): Pair<State<ApiError, PreferencesResponse>, IO> =
    current.load(
        loader = io {
            // Responses are built with NotRunning, so a finished refresh clears the Running flag
            // that update set.
            val result = getPreferences().runHttp(http) { parsePreferencesResponse(now, it, Update.NotRunning) }
            PreferencesMsg.GetPreferencesFinished(result)
        },
        update = { it.copy(updating = Update.Running) },
        updater = {
            io {
                val result = getPreferences().runHttp(http) { parsePreferencesResponse(now, it, Update.NotRunning) }
                PreferencesMsg.GetPreferencesFinished(result)
            }
        }
    )

/**
 * Only builds the request; runHttp with the supplied http function sends it.
 */
fun getPreferences() = Http.Get(fingeraApi("users/preferences"))

private fun parsePreferencesResponse(
    now: () -> Timestamp,
    json: Json,
    updating: Update<ApiError>
) =
    PreferencesResponse(now(), updating, parsePreferences(json))

/**
 * Both the earliest start and the duration are multiplied by 1000; the duration uses 1000L so its
 * Int input becomes Long, e.g. 28800 gives 28800000.
 */
fun parsePreferences(json: Json) =
    Preferences(
        requestFrom = json["request"]["earliest_possible_start"]
            .long * 1000,
        workingHours = WorkingHours(
            startHour = json["work_time"]["start_hour"].getInt(),
            startMinute = json["work_time"]["start_minute"].getInt(),
            duration = Duration(json["work_time"]["duration"].getInt() * 1000L)
        )
    )
