/*
 * Computes the next state and a background IO for fetching the user's current event, where each IO
 * runs the HTTP call and posts an EventsMsg with the outcome. Refresh and update keep separate
 * flags on CurrentEventResponse, and a call whose flag is already Running returns noIo. A failed
 * refresh or update still reports success, keeping the earlier event with that flag set to
 * Failure.
 */
package events

import api.ApiError
import api.getUserCurrentEvent
import app_state.EventsMsg
import common.load
import common.runHttp
import functional.IO
import functional.Result
import functional.io
import functional.noIo
import functional.notRunning
import http.Http
import json.Json
import json.get
import json.nullInt
import json.nullLong
import okhttp3.Response
import state.State
import state.Update
import units.Duration
import units.Timestamp

/**
 * Hands load four things: the check that no update is running, a first-fetch effect, a step that
 * marks updating Running, and an update effect for an existing value.
 */
fun tryGetCurrentEvent(
	now: () -> Timestamp,
	http: (Http) -> Result<ApiError, Response>,
	current: State<ApiError, CurrentEventResponse>?
): Pair<State<ApiError, CurrentEventResponse>?, IO> =
	current.load(
		{ it.updating.notRunning() },
		io {
			// A first fetch has no earlier event to keep, so its failure is posted as is.
			EventsMsg.GetCurrentEventsFinished(
				getUserCurrentEvent().runHttp(http) { parseGetCurrentEvent(now, it, Update.NotRunning, Update.NotRunning) }
			)
		},
		{ it.copy(updating = Update.Running) },
		{ state ->
			io {
				// No refresh is reported running, so a refresh that finished meanwhile is not marked again.
				val result = getUserCurrentEvent().runHttp(http) { parseGetCurrentEvent(now, it, Update.NotRunning, Update.NotRunning) }
				EventsMsg.UpdateCurrentEventFinished(
					when (result) {
						is Result.Failure -> Result.Success(state.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value)))
						is Result.Success -> result
					}
				)
			}
		}
	)

/**
 * Only a State.Value with no refresh running starts a request, while null, other states or a
 * running refresh come back unchanged with noIo.
 */
fun tryRefreshCurrentEvent(
	now: () -> Timestamp,
	http: (Http) -> Result<ApiError, Response>,
	current: State<ApiError, CurrentEventResponse>?
): Pair<State<ApiError, CurrentEventResponse>?, IO> =
	when (current) {
		is State.Value -> if (current.value.refreshing.notRunning()) {
				// Running is set in the returned state at once, so a second call made before the
				// reply gets noIo.
				State.Value(current.value.copy(refreshing = Update.Running)) to
					io {
						// Reports no update running, so one that finished meanwhile is not marked again.
						val result = getUserCurrentEvent().runHttp(http) { parseGetCurrentEvent(now, it, Update.NotRunning, Update.NotRunning) }
						// On failure the event captured when the request started is kept, and on
						// success the freshly parsed response replaces it with both flags
						// NotRunning.
						EventsMsg.RefreshCurrentEventFinished(
							when (result) {
								is Result.Failure -> Result.Success(current.value.copy(updating = Update.NotRunning, refreshing = Update.Failure(result.value)))
								is Result.Success -> result
							}
						)
					}
			} else {
				current to noIo
			}
		else -> current to noIo
	}

fun tryUpdateCurrentEvent(
	now: () -> Timestamp,
	http: (Http) -> Result<ApiError, Response>,
	current: State<ApiError, CurrentEventResponse>?
): Pair<State<ApiError, CurrentEventResponse>?, IO> =
	when (current) {
		is State.Value -> if (current.value.updating.notRunning()) {
				State.Value(current.value.copy(updating = Update.Running)) to
					io {
						val result = getUserCurrentEvent().runHttp(http) { parseGetCurrentEvent(now, it, Update.NotRunning, Update.NotRunning) }
						// Mirrors refresh, except that updating is the flag marked Failure.
						EventsMsg.UpdateCurrentEventFinished(
							when (result) {
								is Result.Failure -> Result.Success(current.value.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value)))
								is Result.Success -> result
							}
						)
					}
			} else {
				current to noIo
			}
		else -> current to noIo
	}

fun parseGetCurrentEvent(
	now: () -> Timestamp,
	json: Json,
	updating: Update<ApiError>,
	refreshing: Update<ApiError>
): CurrentEventResponse {
	// fetchedAt is the parse time, not the server's event time.
	val fetchedAt = now()
	// A missing id becomes 0, and a missing timestamp becomes Timestamp(0).
	val id = json.get("id").nullInt ?: 0
	// The server sends seconds, Timestamp holds milliseconds
	val timestamp = Timestamp((json.get("timestamp").nullLong ?: 0L) * 1000)
	val eventCategory = parseEventCategory(json.get("event_category"))
	val location = parseLocation(json.get("location"))
	val network = parseNetwork(json.get("network"))
	val pairEvent = parsePairEvent(json.get("pair_event_category"))
	// Platform and balance are read from the whole body, not from a sub-object.
	val platform = parsePlatform(json)
	val balance = parseBalance(json)
	val event = Event(id, timestamp, eventCategory, platform, location, network, pairEvent, balance)
	// The constructor takes refreshing before updating, the reverse of this function's parameter
	// order.
	return CurrentEventResponse(fetchedAt, event, refreshing, updating)
}

// Time since the start of the month minus breaks, converted from seconds to milliseconds
fun parseBalance(json: Json): Duration? =
	json.get("balance_info").get("from_start_of_month_to_current_day").nullLong
		?.let { Duration((it - (json.get("balance_info").get("breaks_duration").nullLong ?: 0L)) * 1000) }
