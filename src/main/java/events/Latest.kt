/*
 * Fetches the user's latest attendance events and turns the JSON reply into a LatestEventsResponse
 * whose events are grouped by day. Each of the three entry points takes the current state and
 * returns the next state paired with an IO effect. When that effect runs, it performs the HTTP
 * request and wraps the result in an EventsMsg. The refreshing and updating fields on the response
 * mark which request is in flight. A request whose guard flag is already Running gets no second
 * request. A failed refresh or update becomes a Success that keeps the old events and stores the
 * error in the matching flag.
 */
package events

import api.ApiError
import api.getUserLatestEvents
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
import json.array
import json.double
import json.exists
import json.float
import json.get
import json.getOptional
import json.int
import json.long
import json.nullInt
import json.nullString
import json.string
import java.util.Date
import okhttp3.Response
import state.State
import state.Update
import units.Timestamp
import units.toDate

/**
 * Passes load four arguments: a test that updating is not running, an IO for a fresh fetch
 * reported as GetLatestEventsFinished, a copy that marks updating Running, and a builder that
 * reloads an existing state and reports UpdateLatestEventsFinished.
 */
fun tryGetLatestEvents(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, LatestEventsResponse>?
): Pair<State<ApiError, LatestEventsResponse>?, IO> {
    // Freshly parsed responses carry both flags as NotRunning, so the finished message clears any
    // Running mark set before the request.
    fun parseReturnMessage(json: Json): LatestEventsResponse {
        return parseGetLatestEvents(now, json, Update.NotRunning, Update.NotRunning)
    }

    return current
        .load(
            { it.updating.notRunning() },
            io {
                EventsMsg.GetLatestEventsFinished(
                    getUserLatestEvents()
                        .runHttp(
                            http,
                            ::parseReturnMessage
                        )
                )
            },
            { it.copy(updating = Update.Running) },
            { state ->
                io {
                    // a failed request keeps the current events and records the failure
                    val result = getUserLatestEvents()
                        .runHttp(
                            http,
                            { parseGetLatestEvents(now, it, Update.NotRunning, Update.NotRunning) }
                        )
                    // A failure is turned into Success with the state handed to the builder, so
                    // the events already shown stay and only updating records the error.
                    EventsMsg.UpdateLatestEventsFinished(
                        when (result) {
                            is Result.Failure ->
                                Result.Success(
                                    state.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value))
                                )
                            is Result.Success ->
                                result
                        }
                    )
                }
            }
        )
}

fun tryRefreshLatestEvents(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, LatestEventsResponse>?
): Pair<State<ApiError, LatestEventsResponse>?, IO> {
    fun parseReturnMessage(json: Json, updating: Update<ApiError>): LatestEventsResponse {
        return parseGetLatestEvents(now, json, Update.NotRunning, updating)
    }

    // Only a State.Value can be refreshed; null and every other state come back unchanged with
    // noIo.
    return when (current) {
        is State.Value -> {
            if (current.value.refreshing.notRunning()) {
                // The state is marked Running at once, so further calls made before the response
                // arrives fall through to the else branch and start no new request.
                Pair(
                    State.Value(current.value.copy(refreshing = Update.Running)),
                    io {
                        val result = getUserLatestEvents()
                            .runHttp(
                                http,
                                { parseReturnMessage(it, Update.NotRunning) }
                            )
                        // On failure the copy is taken from current.value as captured when the
                        // request started, with refreshing set to the error and updating reset to
                        // NotRunning.
                        EventsMsg.RefreshLatestEventsFinished(
                            when (result) {
                                is Result.Failure ->
                                    // a failed request keeps the current events and records the failure
                                    Result.Success(
                                        current.value.copy(
                                            refreshing = Update.Failure(result.value),
                                            updating = Update.NotRunning
                                        )
                                    )
                                is Result.Success ->
                                    result
                            }
                        )
                    }
                )
            } else {
                Pair(current, noIo)
            }
        }
        else ->
            Pair(current, noIo)
    }
}

/**
 * Mirrors tryRefreshLatestEvents but guards on and marks updating, and reports
 * UpdateLatestEventsFinished with the error stored in updating instead.
 */
fun tryUpdateLatestEvents(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, LatestEventsResponse>?
): Pair<State<ApiError, LatestEventsResponse>?, IO> {
    fun parseReturnMessage(json: Json, refreshing: Update<ApiError>): LatestEventsResponse {
        return parseGetLatestEvents(now, json, refreshing, Update.NotRunning)
    }

    return if (current is State.Value) {
        if (current.value.updating.notRunning()) {
            Pair(
                State.Value(current.value.copy(updating = Update.Running)),
                io {
                    val result = getUserLatestEvents()
                        .runHttp(
                            http,
                            { parseReturnMessage(it, Update.NotRunning) }
                        )
                    EventsMsg.UpdateLatestEventsFinished(
                        when (result) {
                            is Result.Failure ->
                                // a failed request keeps the current events and records the failure
                                Result.Success(
                                    current.value.copy(
                                        refreshing = Update.NotRunning,
                                        updating = Update.Failure(result.value)
                                    )
                                )
                            is Result.Success ->
                                result
                        }
                    )
                }
            )
        } else {
            Pair(current, noIo)
        }
    } else {
        Pair(current, noIo)
    }
}

/**
 * Events are sorted newest first before groupBy, which keeps first-seen key order, so days and the
 * events within each day are both newest first. For example, events at day1 08:00, day2 09:00 and
 * day1 17:00 become day2 [09:00] then day1 [17:00, 08:00]. now() stamps when the response was
 * built.
 */
internal fun parseGetLatestEvents(now: () -> Timestamp, json: Json, refreshing: Update<ApiError>, updating: Update<ApiError>): LatestEventsResponse {
    return LatestEventsResponse(
        now(),
        json.array.map(::parseLatestEvent).sortedByDescending { it.attendanceEventTime.ms }.groupBy { it.attendanceEventTime.toDate() },
        refreshing,
        updating
    )
}

/**
 * The timestamp field is in seconds and is multiplied by 1000 for milliseconds, e.g. 1700000000
 * becomes 1700000000000. The platform is read from the event object itself, and a pair event is
 * parsed only when its key exists.
 */
fun parseLatestEvent(latestEvent: Json): LatestEvent {
    return LatestEvent(
        id = latestEvent.get("id").int,
        attendanceEventTime = Timestamp(latestEvent.get("timestamp").long * 1000),
        eventCategory = parseEventCategory(latestEvent.get("event_category")),
        platform = parsePlatform(latestEvent),
        location = parseLocation(latestEvent.get("location")),
        network = parseNetwork(latestEvent.get("network")),
        pairEvent = latestEvent.get("pair_event_category").takeIf { it.exists() }?.let(::parsePairEvent)
    )
}

/**
 * A missing or null value, or a name that matches no enum constant exactly (valueOf is
 * case-sensitive), yields Platform.unknown.
 */
fun parsePlatform(platform: Json): Platform = platform.get("platform")
    .nullString
    ?.let { string ->
        try {
            Platform.valueOf(string)
        } catch (e: Throwable) {
            Platform.unknown
        }
    }
    ?: Platform.unknown

/**
 * A missing ssid or bssid becomes an empty string instead of failing the parse.
 */
fun parseNetwork(network: Json): Network? = network.getOptional {
    Network(
        network.get("ssid").nullString ?: "",
        network.get("bssid").nullString ?: ""
    )
}

fun parseLocation(location: Json): Location? = location.getOptional {
    // All three of lon, lat and accuracy must be present; if any is absent there is no Location.
    if (location.get("lon").exists() && location.get("lat").exists() && location.get("accuracy").exists()) {
        val lon = location.get("lon").double
        val lat = location.get("lat").double
        val acc = location.get("accuracy").float
        // The location's timestamp is the device clock at parse time, not a value from the JSON.
        Location(
            latitude = lat,
            longitude = lon,
            accuracy = acc,
            timestamp = Timestamp(Date())
        )
    } else {
        null
    }
}

/**
 * Name and status may stay null; a missing logo_id falls back to NoActivity.
 */
fun parseEventCategory(event: Json): EventDetail {
    return event.get("name").nullString.let { name ->
        val logo = event.get("logo_id").nullInt?.toLogo() ?: EventCategoryLogo.NoActivity
        val status = event.get("status").nullString
        EventDetail(name, logo, status)
    }
}

/**
 * Unlike parseEventCategory, the name is read with string, so the pair event needs one.
 */
fun parsePairEvent(pairEvent: Json) =
    PairEvent(pairEvent.get("name").string, pairEvent.get("logo_id").nullInt?.toLogo() ?: EventCategoryLogo.NoActivity)

/**
 * The when has no else branch, so a new Platform constant will not compile until it gets a label
 * here.
 */
fun platformName(platform: Platform): String =
    when (platform) {
        Platform.mobile -> "Mobil"
        Platform.terminal -> "Terminal"
        Platform.face -> "Face"
        Platform.manual -> "Manual"
        Platform.unknown -> "Unknown"
    }
