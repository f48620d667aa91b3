package app_state

import api.ApiError
import api.toState

import app.AppState
import app.Msg

import events.GetAllEventsResponse
import events.NewEvent
import events.PairEvent
import events.replaceFirstEvent
import events.startEventCountdownSeconds
import events.tryGetAllEventCategories
import events.tryGetCurrentEvent
import events.tryGetLatestEvents
import events.tryPostNewClockingEvent
import events.tryPostNewEvent
import events.tryRefreshAllEventCategories
import events.tryRefreshCurrentEvent
import events.tryRefreshLatestEvents
import events.tryUpdateAllEventCategories
import events.tryUpdateCurrentEvent
import events.tryUpdateLatestEvents

import functional.IO
import functional.Result
import functional.io
import functional.ios
import functional.noIo

import http.Http

import java.util.concurrent.TimeUnit

import okhttp3.Response

import state.State
import state.Update
import state.map

import units.Timestamp

/**
 * Reducer for event messages: categories, the current event, the latest events, and posting an
 * event (own or, for an admin, another user's) after a countdown of startEventCountdownSeconds.
 * Each tick of the countdown is a message sent one second later; a tick that no longer matches the
 * pending event (cancelled or replaced) is dropped. At zero the event is posted and secondsToStart
 * becomes -1, so it can no longer be cancelled.
 */
fun AppState.updateEvents(
    http: (Http) -> Result<ApiError, Response>,
    msg: EventsMsg,
    now: () -> Timestamp,
): Pair<AppState, IO> = when (msg) {
    // No new countdown starts while an event is being posted.
    is EventsMsg.StartNewEventCountDown -> if (newEvent?.response is State.Loading) this to noIo else
        copy(newEvent = NewEvent(msg.eventRequest, startEventCountdownSeconds, null)) to
            oneSecondLater { EventsMsg.NewEventCountDown(msg.eventRequest, startEventCountdownSeconds - 1) }
    is EventsMsg.NewEventCountDown ->
        if (newEvent == null || newEvent.eventRequest != msg.eventRequest || newEvent.response != null) {
            this to noIo
        } else if (msg.seconds > 0) {
            copy(newEvent = newEvent.copy(secondsToStart = msg.seconds)) to
                oneSecondLater { EventsMsg.NewEventCountDown(msg.eventRequest, msg.seconds - 1) }
        } else {
            val (posting, io) = tryPostNewEvent(now, http, msg.eventRequest, newEvent.copy(secondsToStart = -1))
            copy(newEvent = posting) to io
        }
    is EventsMsg.PostNewEvent -> {
        val (posting, io) = tryPostNewEvent(now, http, msg.eventRequest, newEvent)
        copy(newEvent = posting) to io
    }
    is EventsMsg.PostNewEventFinished -> when (msg.result) {
        // A failure stays on the pending event until the UI has shown it.
        is Result.Failure -> copy(newEvent = newEvent?.copy(response = msg.result.toState())) to noIo
        // The posted event changes the current event, its pair event and the latest events.
        is Result.Success -> copy(newEvent = null) to ios {
            listOf(EventsMsg.UpdateCurrentEvent, EventsMsg.UpdateLatestEvents)
        }
    }
    // A countdown whose post has started can't be cancelled.
    is EventsMsg.CancelEventCountDown ->
        if (newEvent?.response == null) copy(newEvent = null) to noIo else this to noIo
    is EventsMsg.PostNewEventErrorShown -> copy(newEvent = null) to noIo

    is EventsMsg.ClockingStartNewEventCountDown -> if (clockingNewEvent[msg.userId]?.response is State.Loading) this to noIo else
        copy(clockingNewEvent = clockingNewEvent + (msg.userId to NewEvent(msg.eventRequest, startEventCountdownSeconds, null))) to
            oneSecondLater { EventsMsg.ClockingNewEventCountDown(msg.userId, msg.eventRequest, startEventCountdownSeconds - 1) }
    is EventsMsg.ClockingNewEventCountDown -> {
        val pending = clockingNewEvent[msg.userId]
        if (pending == null || pending.eventRequest != msg.eventRequest || pending.response != null) {
            this to noIo
        } else if (msg.seconds > 0) {
            copy(clockingNewEvent = clockingNewEvent + (msg.userId to pending.copy(secondsToStart = msg.seconds))) to
                oneSecondLater { EventsMsg.ClockingNewEventCountDown(msg.userId, msg.eventRequest, msg.seconds - 1) }
        } else {
            // A request made without a fix takes the one the background lookup has found since.
            val (posting, io) = tryPostNewClockingEvent(
                now, http, msg.eventRequest.copy(location = msg.eventRequest.location ?: location),
                clockingNewEvent + (msg.userId to pending.copy(secondsToStart = -1)), msg.userId
            )
            copy(clockingNewEvent = posting) to io
        }
    }
    is EventsMsg.ClockingPostNewEvent -> {
        val (posting, io) = tryPostNewClockingEvent(now, http, msg.eventRequest, clockingNewEvent, msg.userId)
        copy(clockingNewEvent = posting) to io
    }
    is EventsMsg.ClockingPostNewEventFinished -> {
        val stored = clockingNewEvent[msg.userId]
            ?.let { clockingNewEvent + (msg.userId to it.copy(response = msg.result.toState())) }
            ?: clockingNewEvent
        // A success is shown for a second, then the entry goes and the clocking screen closes.
        copy(clockingNewEvent = stored) to when (msg.result) {
            is Result.Failure -> noIo
            is Result.Success -> oneSecondLater { EventsMsg.WaitAndThenResetClocking(msg.userId) }
        }
    }
    is EventsMsg.ClockingCancelEventCountDown ->
        if (clockingNewEvent[msg.userId]?.response == null) {
            copy(clockingNewEvent = clockingNewEvent - msg.userId) to noIo
        } else {
            this to noIo
        }
    is EventsMsg.ClockingPostNewEventErrorShown -> copy(clockingNewEvent = clockingNewEvent - msg.userId) to noIo
    is EventsMsg.WaitAndThenResetClocking -> copy(clockingNewEvent = clockingNewEvent - msg.userId) to noIo

    is EventsMsg.GetAllEventCategories -> {
        // The first category shows the pair event of the current event, also when the loaded list
        // is still fresh.
        val (categories, io) = tryGetAllEventCategories(now, http, allEventCategoriesResult, msg.pairEvent)
        copy(allEventCategoriesResult = categories.withPairEvent(msg.pairEvent)) to io
    }
    is EventsMsg.GetAllEventCategoriesFinished ->
        copy(allEventCategoriesResult = msg.result.toState()) to noIo
    is EventsMsg.RefreshAllEventCategories -> {
        val (categories, io) = tryRefreshAllEventCategories(now, http, allEventCategoriesResult)
        copy(allEventCategoriesResult = categories) to io
    }
    is EventsMsg.RefreshAllEventCategoriesFinished ->
        copy(allEventCategoriesResult = msg.result.toState().withPairEvent(currentPairEvent())) to noIo
    is EventsMsg.UpdateAllEventCategories -> {
        val (categories, io) = tryUpdateAllEventCategories(now, http, allEventCategoriesResult)
        copy(allEventCategoriesResult = categories) to io
    }
    is EventsMsg.UpdateAllEventCategoriesFinished ->
        copy(allEventCategoriesResult = msg.result.toState().withPairEvent(currentPairEvent())) to noIo

    is EventsMsg.GetCurrentEvent -> {
        val (current, io) = tryGetCurrentEvent(now, http, currentEventResult)
        copy(currentEventResult = current) to io
    }
    // Every current event that arrives loads the categories with its pair event.
    is EventsMsg.GetCurrentEventsFinished ->
        copy(currentEventResult = msg.result.toState()).withCategoriesOfCurrent()
    is EventsMsg.RefreshCurrentEvent -> {
        val (current, io) = tryRefreshCurrentEvent(now, http, currentEventResult)
        copy(currentEventResult = current) to io
    }
    is EventsMsg.RefreshCurrentEventFinished ->
        copy(currentEventResult = msg.result.toState()).withCategoriesOfCurrent()
    is EventsMsg.RefreshCurrentEventErrorShown ->
        copy(currentEventResult = currentEventResult.map { it.copy(refreshing = Update.NotRunning) }) to noIo
    is EventsMsg.UpdateCurrentEvent -> {
        val (current, io) = tryUpdateCurrentEvent(now, http, currentEventResult)
        copy(currentEventResult = current) to io
    }
    is EventsMsg.UpdateCurrentEventFinished ->
        copy(currentEventResult = msg.result.toState()).withCategoriesOfCurrent()

    is EventsMsg.GetLatestEvents -> {
        val (latest, io) = tryGetLatestEvents(now, http, latestEventsResult)
        copy(latestEventsResult = latest) to io
    }
    is EventsMsg.GetLatestEventsFinished -> copy(latestEventsResult = msg.result.toState()) to noIo
    is EventsMsg.RefreshLatestEvents -> {
        val (latest, io) = tryRefreshLatestEvents(now, http, latestEventsResult)
        copy(latestEventsResult = latest) to io
    }
    is EventsMsg.RefreshLatestEventsFinished -> copy(latestEventsResult = msg.result.toState()) to noIo
    is EventsMsg.RefreshLatestEventsErrorShown ->
        copy(latestEventsResult = latestEventsResult.map { it.copy(refreshing = Update.NotRunning) }) to noIo
    is EventsMsg.UpdateLatestEvents -> {
        val (latest, io) = tryUpdateLatestEvents(now, http, latestEventsResult)
        copy(latestEventsResult = latest) to io
    }
    is EventsMsg.UpdateLatestEventsFinished -> copy(latestEventsResult = msg.result.toState()) to noIo
}

/**
 * Runs on the IO thread: waits a second, then sends the message.
 */
private fun oneSecondLater(msg: () -> Msg): IO = io {
    TimeUnit.SECONDS.sleep(1)
    msg()
}

private fun AppState.currentPairEvent(): PairEvent? =
    (currentEventResult as? State.Value)?.value?.event?.pairEvent

private fun AppState.withCategoriesOfCurrent(): Pair<AppState, IO> =
    when (val pairEvent = currentPairEvent()) {
        null -> this to noIo
        else -> this to io { EventsMsg.GetAllEventCategories(pairEvent) }
    }

private fun State<ApiError, GetAllEventsResponse>?.withPairEvent(pairEvent: PairEvent?) =
    if (this is State.Value) State.Value(value.copy(eventCategories = replaceFirstEvent(value, pairEvent))) else this
