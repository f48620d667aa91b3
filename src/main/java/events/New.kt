/*
 * Posts new events, either a single one or one per user for clocking, and parses the server's JSON
 * reply. Each try function marks the tracked NewEvent as State.Loading. It returns that state with
 * an io effect, which sends the request through runHttp and wraps the parsed result in an
 * EventsMsg.
 */
package events

import api.ApiError
import api.postNewClockingEvent
import api.postNewEvent
import app.UserId
import app_state.EventsMsg
import common.runHttp
import functional.IO
import functional.Result
import functional.io
import http.Http
import json.Json
import json.get
import json.getInt
import json.long
import okhttp3.Response
import state.State
import units.Timestamp

val startEventCountdownSeconds = 2

/**
 * The request is built even when newEvent is null. In that case the returned state stays null.
 */
fun tryPostNewEvent(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    eventRequest: NewEventRequest,
    newEvent: NewEvent?
): Pair<NewEvent?, IO> =
    newEvent?.copy(response = State.Loading) to io {
        postNewEvent(eventRequest).runHttp(http) { json ->
            parsePostNewEvent(now, json)
        }.let { EventsMsg.PostNewEventFinished(it) }
    }

fun tryPostNewClockingEvent(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    eventRequest: NewEventRequest,
    clockingNewEvent: Map<UserId, NewEvent>,
    userId: UserId
): Pair<Map<UserId, NewEvent>, IO> {
    // If userId has no entry, the map is returned unchanged but the request is still posted.
    val newClockingNewEvent =
        clockingNewEvent[userId]?.let { clockingNewEvent + (userId to it.copy(response = State.Loading)) }
            ?: clockingNewEvent

    return newClockingNewEvent to io {
        postNewClockingEvent(userId, eventRequest).runHttp(http) { json ->
            parsePostNewEvent(now, json)
        }.let { EventsMsg.ClockingPostNewEventFinished(userId, it) }
    }
}

private fun parsePostNewEvent(now: () -> Timestamp, json: Json): NewEventResponse {
    // Taken once per reply, so fetchedAt marks when parsing ran, not when the request was sent.
    val fetchedAt = now()

    return NewEventResponse(
        fetchedAt = fetchedAt,
        event = Event(
            id = json["id"].getInt(),
            // seconds to milliseconds
            attendanceEventTime = Timestamp(json["timestamp"].long * 1000),
            eventCategory = parseEventCategory(json["event_category"]),
            location = parseLocation(json["location"]),
            network = parseNetwork(json["network"]),
            pairEvent = parsePairEvent(json["pair_event_category"]),
            platform = parsePlatform(json),
            balance = parseBalance(json)
        )
    )
}
