/*
 * Handles the work-days messages, which start a fetch, store its result or clear it. A fetch first
 * requests the user's preferences. It then uses their requestFrom to request one year of work days
 * and parses both into a single WorkDaysResponse. The result comes back as a GetWorkDaysFinished
 * message.
 */
package units.user

import api.ApiError
import api.fingeraApi
import api.toState

import app.AppState

import common.load
import common.runHttp

import functional.IO
import functional.flatMap
import functional.io
import functional.noIo
import functional.Result

import http.Http

import java.util.Date
import java.util.concurrent.TimeUnit

import json.Json
import json.array
import json.get
import json.long
import json.string

import okhttp3.Response

import state.State
import state.Update

import units.Timestamp

/**
 * Returns the new state and the IO to run next; only GetWorkDays returns a real IO. On a finished
 * message, preferences come from the result only when it converts to State.Value; otherwise the
 * earlier persistentPreferences stay.
 */
fun AppState.updateWorkDays(
  http: (Http) -> Result<out ApiError, Response>,
  msg: WorkDaysMsg,
  now: () -> Timestamp
): Pair<AppState, IO> =
  when (msg) {
    is WorkDaysMsg.GetWorkDays -> {
      getWorkDays(now, http, workDays)
        .let { workDays -> copy(workDays = workDays.first) to workDays.second }
    }
    is WorkDaysMsg.GetWorkDaysFinished ->
      copy(
        workDays = msg.result.toState(),
        persistentPreferences = (msg.result.toState() as? State.Value)?.value?.preferences ?: persistentPreferences
      ) to noIo
    is WorkDaysMsg.ResetWorkDays -> copy(workDays = null) to noIo
  }

// Loads the preferences first, then the work days for one year starting at their requestFrom.
fun getWorkDays(
  now: () -> Timestamp,
  http: (Http) -> Result<out ApiError, Response>,
  current: State<out ApiError, WorkDaysResponse>?
): Pair<State<ApiError, WorkDaysResponse>, IO> =
  current.load(
    loader = io {
      // The end bound is requestFrom plus 365 days in milliseconds (31,536,000,000), so the
      // requested range spans one year.
      getPreferences()
        .runHttp(http, ::parsePreferences)
        .flatMap { preferences ->
          getWorkDays(
            Timestamp(preferences.requestFrom),
            Timestamp(Date(preferences.requestFrom + TimeUnit.DAYS.toMillis(365)))
          ).runHttp(http) { parseWorkDays(now, it, preferences, Update.NotRunning) }
        }
        .let(WorkDaysMsg::GetWorkDaysFinished)
    },
    update = { it.copy(updating = Update.Running) },
    updater = {
      io {
        // Builds the same request chain as the loader, as a separate IO for the updater path.
        getPreferences()
          .runHttp(http, ::parsePreferences)
          .flatMap { preferences ->
            getWorkDays(
              Timestamp(preferences.requestFrom),
              Timestamp(Date(preferences.requestFrom + TimeUnit.DAYS.toMillis(365)))
            ).runHttp(http) { parseWorkDays(now, it, preferences, Update.NotRunning) }
          }
          .let(WorkDaysMsg::GetWorkDaysFinished)
      }
    }
  )

fun getWorkDays(from: Timestamp, to: Timestamp): Http.Get =
  Http.Get(fingeraApi("users/work_days?from=${from.s}&to=${to.s}"))

/**
 * The date field is multiplied by 1000, so it is read as seconds: 1700000000 becomes
 * 1,700,000,000,000 ms for Date.
 */
private fun parseWorkDays(
  now: () -> Timestamp,
  json: Json,
  preferences: Preferences,
  updating: Update<out ApiError>
): WorkDaysResponse =
  WorkDaysResponse(
    fetchedAt = now(),
    updating = updating,
    workDays = json.array
      .map { item ->
        WorkDay(
          date = Date(1000 * item["date"].long),
          types = item["types"].array.map { DayType.valueOf(it.string) }
        )
      },
    preferences = preferences
  )
