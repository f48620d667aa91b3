/*
 * Defines the closed set of event-related messages that flow through the app's Msg dispatch. The
 * messages fall into four families: posting a new event after a countdown, a per-user "clocking"
 * copy of that flow, and fetching event categories, the current event and the latest events. Many
 * request messages have a matching *Finished message that carries the call's outcome as
 * Result<ApiError, T>. Payload-free cases are singleton objects, and the rest are data classes, so
 * dispatched messages compare by value.
 */
package app_state

import api.ApiError

import app.Msg
import app.UserId

import events.CurrentEventResponse
import events.GetAllEventsResponse
import events.LatestEventsResponse
import events.NewEventRequest
import events.NewEventResponse
import events.PairEvent

import functional.Result

/**
 * Being sealed, a `when` over EventsMsg can be exhaustive, so adding a case makes every exhaustive
 * handler fail to compile until it handles the new case.
 */
sealed class EventsMsg : Msg {
    // posting event actions
    data class StartNewEventCountDown(val eventRequest: NewEventRequest) : EventsMsg()

    /**
     * Keeps the original request alongside the second count, so a later PostNewEvent can be built
     * from this message alone.
     */
    data class NewEventCountDown(val eventRequest: NewEventRequest, val seconds: Int) : EventsMsg()

    data class PostNewEvent(val eventRequest: NewEventRequest) : EventsMsg()

    /**
     * The ApiError side of the Result holds the failure, and the NewEventResponse side holds the
     * success.
     */
    data class PostNewEventFinished(val result: Result<ApiError, NewEventResponse>) : EventsMsg()

    object CancelEventCountDown : EventsMsg()

    object PostNewEventErrorShown : EventsMsg()

    // clocking posting event actions
    data class ClockingStartNewEventCountDown(
        val userId: UserId,
        val eventRequest: NewEventRequest,
    ) : EventsMsg()

    /**
     * Every clocking message carries a UserId, so flows for different users can run side by side
     * and still be told apart.
     */
    data class ClockingNewEventCountDown(
        val userId: UserId,
        val eventRequest: NewEventRequest,
        val seconds: Int,
    ) : EventsMsg()

    data class ClockingPostNewEvent(val userId: UserId, val eventRequest: NewEventRequest) : EventsMsg()

    data class ClockingPostNewEventFinished(
        val userId: UserId,
        val result: Result<ApiError, NewEventResponse>,
    ) : EventsMsg()

    data class ClockingCancelEventCountDown(val userId: UserId) : EventsMsg()

    data class ClockingPostNewEventErrorShown(val userId: UserId) : EventsMsg()

    data class WaitAndThenResetClocking(val userId: UserId) : EventsMsg()

    //get all event categories actions
    data class GetAllEventCategories(val pairEvent: PairEvent? = null) : EventsMsg()

    /**
     * The Get, Refresh and Update variants each carry the same GetAllEventsResponse result type.
     */
    data class GetAllEventCategoriesFinished(val result: Result<ApiError, GetAllEventsResponse>) : EventsMsg()

    object RefreshAllEventCategories : EventsMsg()

    data class RefreshAllEventCategoriesFinished(val result: Result<ApiError, GetAllEventsResponse>) :
        EventsMsg()

    object UpdateAllEventCategories : EventsMsg()

    data class UpdateAllEventCategoriesFinished(val result: Result<ApiError, GetAllEventsResponse>) :
        EventsMsg()

    // get current event actions
    object GetCurrentEvent : EventsMsg()

    /**
     * Despite the plural name, this is the completion for GetCurrentEvent.
     */
    data class GetCurrentEventsFinished(val result: Result<ApiError, CurrentEventResponse>) :
        EventsMsg()

    object RefreshCurrentEvent : EventsMsg()

    data class RefreshCurrentEventFinished(val result: Result<ApiError, CurrentEventResponse>) :
        EventsMsg()

    object RefreshCurrentEventErrorShown : EventsMsg()

    object UpdateCurrentEvent : EventsMsg()

    data class UpdateCurrentEventFinished(val result: Result<ApiError, CurrentEventResponse>) :
        EventsMsg()

    // get latest events actions
    object GetLatestEvents : EventsMsg()

    data class GetLatestEventsFinished(val result: Result<ApiError, LatestEventsResponse>) :
        EventsMsg()

    object RefreshLatestEvents : EventsMsg()

    data class RefreshLatestEventsFinished(val result: Result<ApiError, LatestEventsResponse>) :
        EventsMsg()

    object RefreshLatestEventsErrorShown : EventsMsg()

    object UpdateLatestEvents : EventsMsg()

    data class UpdateLatestEventsFinished(val result: Result<ApiError, LatestEventsResponse>) : EventsMsg()
}
