/*
 * Tracks one event post: its request, a seconds countdown and a nullable response state.
 */
package events

import api.ApiError
import state.State

data class NewEvent(
    val eventRequest: NewEventRequest,
    val secondsToStart: Int,
    val response: State<ApiError, NewEventResponse>?
)
