package events

import api.ApiError
import api.getEventCategories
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
import json.get
import json.int
import json.string
import okhttp3.Response
import state.State
import state.Update
import units.Timestamp
import units.isOlderThan
import units.minutes
import units.demands.EventCategoryId

/**
 * Loads all event categories when they are older than 5 minutes and not already updating.
 * On success the first category is replaced by the pair event, if there is one.
 */
fun tryGetAllEventCategories(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, GetAllEventsResponse>?,
    pairEvent: PairEvent?
) = current.load(
    { it.fetchedAt.isOlderThan(5.minutes, now()) && it.updating.notRunning() },
    io {
        // First load has no earlier value, so a failed request is passed on as a failure, and both
        // flags start as NotRunning.
        EventsMsg.GetAllEventCategoriesFinished(
            when (val result = getEventCategories().runHttp(http) { j ->
                parseGetEventCategories(now, j, Update.NotRunning, Update.NotRunning)
            }) {
                is Result.Failure -> result
                is Result.Success -> Result.Success(
                    result.value.copy(eventCategories = replaceFirstEvent(result.value, pairEvent))
                )
            }
        )
    },
    { it.copy(updating = Update.Running) },
    { state ->
        io {
            // This refresh of stale data reports no refresh running, so a refresh that finished
            // meanwhile is not marked as running again.
            EventsMsg.UpdateAllEventCategoriesFinished(
                when (val result = getEventCategories().runHttp(http) { j ->
                    parseGetEventCategories(now, j, Update.NotRunning, Update.NotRunning)
                }) {
                    // keep the old value and record the failure
                    is Result.Failure -> Result.Success(state.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value)))
                    is Result.Success -> result
                }
            )
        }
    }
)

/**
 * The result is never shorter than the input. With a pair event, the first entry keeps its id but
 * takes the pair event's name and logo. For example, [A, B, C] becomes [P with A's id, B, C]. An
 * empty list becomes one entry with id "0".
 */
fun replaceFirstEvent(categories: GetAllEventsResponse, pairEvent: PairEvent?): List<EventCategory> {
    return when (pairEvent) {
        null -> categories.eventCategories
        // replace first element in all event categories
        else -> {
            val firstEventType = categories.eventCategories.firstOrNull()
            listOf(
                firstEventType?.let {
                    EventCategory(
                        id = it.id,
                        name = pairEvent.name,
                        logo = pairEvent.logo
                    )
                } ?: EventCategory(
                    id = EventCategoryId("0"),
                    name = pairEvent.name,
                    logo = pairEvent.logo
                )
            ) + categories.eventCategories.drop(1)
        }
    }
}

/**
 * Refresh runs only when a value exists and no refresh is running. It is independent of the
 * updating flag, so a refresh and an update can overlap. The result reports no update running.
 */
fun tryRefreshAllEventCategories(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, GetAllEventsResponse>?
): Pair<State<ApiError, GetAllEventsResponse>?, IO> = when (current) {
    // if already have value
    is State.Value ->
        when {
            // The state is marked Running before the IO runs, so a second call returns noIo
            // instead of starting another request.
            current.value.refreshing.notRunning() -> {
                val updated = State.Value(
                    current.value.copy(
                        refreshing = Update.Running
                    )
                )

                // On failure, this falls back to the value captured when the refresh started. Any
                // change made while the request ran is not kept.
                val io = io {
                    EventsMsg.RefreshAllEventCategoriesFinished(
                        when (val result = getEventCategories().runHttp(
                            http
                        ) { j ->
                            parseGetEventCategories(
                                now, j,
                                Update.NotRunning,
                                Update.NotRunning
                            )
                        }) {
                            // keep the current value and record the failure
                            is Result.Failure -> Result.Success(
                                current.value.copy(refreshing = Update.Failure(result.value), updating = Update.NotRunning)
                            )
                            is Result.Success -> result
                        }
                    )
                }

                // The caller stores the Running state and runs the IO. The finished message later
                // replaces the whole value.
                updated to io
            }

            // otherwise, it is already refreshing
            else -> current to noIo
        }

    // if not have value, nothing to refresh
    else -> current to noIo
}

/**
 * This mirrors the refresh, but uses the updating flag. The result reports no refresh running.
 */
fun tryUpdateAllEventCategories(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, GetAllEventsResponse>?
): Pair<State<ApiError, GetAllEventsResponse>?, IO> =
    when (current) {
        is State.Value ->
            // we already have value, update it if not already updating
            when {
                // The state is marked Running first, so repeated calls start no second request.
                current.value.updating.notRunning() -> {
                    val updated = State.Value(
                        current.value.copy(
                            updating = Update.Running
                        )
                    )

                    // now try to update remote ones
                    val io = io {
                        EventsMsg.UpdateAllEventCategoriesFinished(
                            when (val result = getEventCategories().runHttp(
                                http
                            ) { j ->
                                parseGetEventCategories(
                                    now, j,
                                    Update.NotRunning,
                                    Update.NotRunning
                                )
                            }) {
                                // keep the current value and record the failure
                                is Result.Failure -> Result.Success(
                                    current.value.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value))
                                )
                                is Result.Success -> result
                            }
                        )
                    }

                    updated to io
                }

                // we already have value and it is still updating, no further action
                else -> current to noIo
            }

        // we dont have any value yet
        else -> current to noIo
    }


/**
 * Null and any id not listed, such as 1, map to Unknown.
 */
fun Int?.toLogo() =
    when (this) {
        0 -> EventCategoryLogo.Automatic
        2 -> EventCategoryLogo.Vacation
        3 -> EventCategoryLogo.Medical
        4 -> EventCategoryLogo.SickLeave
        5 -> EventCategoryLogo.Training
        6 -> EventCategoryLogo.WorkTrip
        7 -> EventCategoryLogo.FamilyMemberCare
        8 -> EventCategoryLogo.MedicalWithFamily
        9 -> EventCategoryLogo.ExternalWork
        10 -> EventCategoryLogo.Absence
        11 -> EventCategoryLogo.Study
        12 -> EventCategoryLogo.Private
        13 -> EventCategoryLogo.HalfDayVacation
        14 -> EventCategoryLogo.Service
        15 -> EventCategoryLogo.Pass
        16 -> EventCategoryLogo.Lunch1
        17 -> EventCategoryLogo.Lunch2
        18 -> EventCategoryLogo.RefundOvertime
        19 -> EventCategoryLogo.NoPresence
        20 -> EventCategoryLogo.WorkTime
        21 -> EventCategoryLogo.Dinner
        22 -> EventCategoryLogo.Break
        23 -> EventCategoryLogo.DinnerAuto
        24 -> EventCategoryLogo.SmokeBeak
        25 -> EventCategoryLogo.BreakAuto
        26 -> EventCategoryLogo.CollectiveDiner
        27 -> EventCategoryLogo.CustomActionBreak
        28 -> EventCategoryLogo.CustomActionLong
        29 -> EventCategoryLogo.CustomActionShort
        30 -> EventCategoryLogo.Pass2
        31 -> EventCategoryLogo.Arrival
        32 -> EventCategoryLogo.Departure
        33 -> EventCategoryLogo.PauseBreakFinish
        34 -> EventCategoryLogo.PauseBreakStart
        35 -> EventCategoryLogo.InDayFinish
        36 -> EventCategoryLogo.InDayStart
        37 -> EventCategoryLogo.MultipleDayStart
        38 -> EventCategoryLogo.MultipleDayFinish
        39 -> EventCategoryLogo.AutoLogOff
        -99 -> EventCategoryLogo.NoActivity
        -1 -> EventCategoryLogo.Unknown
        else -> EventCategoryLogo.Unknown
    }


private fun parseGetEventCategories(
    now: () -> Timestamp,
    json: Json,
    setRefresh: Update<ApiError>,
    setUpdate: Update<ApiError>
): GetAllEventsResponse {
    // One timestamp is taken for the whole response. The staleness check uses fetchedAt to decide
    // whether 5 minutes have passed.
    val t = now()
    // Server order is kept. This matters because replaceFirstEvent replaces whichever category
    // comes first.
    val categories = json.array.map { categoryJ ->
        EventCategory(
            id = EventCategoryId(categoryJ["id"].string),
            name = categoryJ["name"].string,
            logo = categoryJ["logo_id"].int.toLogo(),
        )
    }

    return GetAllEventsResponse(
        fetchedAt = t,
        eventCategories = categories,
        refreshing = setRefresh,
        updating = setUpdate,
    )
}
