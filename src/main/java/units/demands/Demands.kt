/*
 * Parses the demand summary and event-category-group JSON into response values, and builds the
 * state transitions that fetch them. Each get function takes the current State and returns the
 * next State paired with an IO whose result is wrapped in a DemandsMsg, or noIo when nothing is
 * fetched. Responses keep a fetch time and separate refreshing and updating flags: a refresh or
 * update marks its own flag Running first, and the finished message carries fresh data with both
 * flags NotRunning or the earlier snapshot with the failure in that flag. Plain getters use load;
 * Refresh and Update variants need an existing State.Value.
 */
package units.demands

import api.ApiError
import common.load
import common.runHttp
import events.EventCategory
import events.toLogo
import functional.IO
import functional.Result
import functional.io
import functional.noIo
import functional.notRunning
import http.Http
import json.Json
import json.exists
import json.existsOrNull
import json.get
import json.getInt
import json.long
import json.nullArray
import json.nullBool
import json.nullInt
import json.nullLong
import json.getString
import okhttp3.Response
import state.State
import state.Update
import units.Duration
import units.Timestamp
import units.minutes
import units.isOlderThan
import units.api.getCategoryGroups
import units.api.getMySummaryDemands
import units.app_state.DemandsMsg
import units.approval.parseRemainingFund

/**
 * Splits the summary into upcoming approved, pending and history lists, all filled by
 * parseDemands.
 */
data class Demands(
    val approved: Approved,
    val pending: Pending,
    val history: History
)

/**
 * Reads one demand object. Start and end are both required and multiplied by 1000, the same factor
 * used below to turn durations into milliseconds, so 1700 becomes 1700000. Unknown kind or status
 * strings make valueOf throw.
 */
private fun parseDemand(json: Json): Demand {
    return Demand(
        id = units.demands.DemandId(json["id"].getString()),
        kind = parseKind(json),
        eventCategoryId = units.demands.EventCategoryId(json["event_category_id"].getString()),
        name = json["name"].getString(),
        logo = json["logo_id"].nullInt.toLogo(),
        start = json["start"].long * 1000,
        end = json["end"].long * 1000,
        daysCount = json["days_count"].getInt(),
        status = parseDemandStatus(json)
    )
}

/**
 * A missing or null array yields an empty list rather than failing. History merges
 * approved_history and denied, then sorts ascending by start; sortedBy is stable, so equal starts
 * keep approved entries first. Example: approved_history starts [5, 1] and denied [3] give history
 * [1, 3, 5]. fetchedAt is taken from now() when parsing runs.
 */
private fun parseDemands(
    now: () -> Timestamp,
    json: Json,
    refreshing: Update<ApiError>,
    updating: Update<ApiError>
): DemandsResponse {
    return DemandsResponse(
        fetchedAt = now(),
        demands = Demands(
            approved = Approved(
                demands = json["approved_upcoming"].nullArray?.map { parseDemand(it) } ?: listOf()
            ),
            pending = Pending(
                demands = json["pending"].nullArray?.map { parseDemand(it) } ?: listOf()
            ),
            history = History(
                demands = (
                    (json["approved_history"].nullArray ?: listOf())
                        .map { parseDemand(it) }
                        .plus(
                            (json["denied"].nullArray ?: listOf())
                                .map { parseDemand(it) }
                        )
                        .sortedBy { it.start }
                    )
            )
        ),
        refreshing = refreshing,
        updating = updating
    )
}

/**
 * remaining_fund is parsed only when present, and default_start_at only when it exists. Both
 * durations are read in seconds and stored as milliseconds, so 90 becomes Duration(ms = 90000).
 */
private fun parseEventGroup(json: Json): EventGroup {
    return EventGroup(
        eventCategory = parseEventCategory(json),
        remainingFund = json["remaining_fund"].existsOrNull?.let { parseRemainingFund(it) },
        status = parseApprovableStatus(json),
        defaultStart =
        if (json["default_start_at"].exists()) {
            parseHoursAndMinutes(json["default_start_at"])
        } else {
            null
        },
        defaultDuration = json["default_duration"].nullLong
            ?.let { Duration(ms = it * 1000) },
        /** duration in seconds */
        minDuration = json["minimal_duration"].nullLong
            ?.let { Duration(ms = it * 1000) }
    )
}

/**
 * Expects integer h and m keys on the given object.
 */
private fun parseHoursAndMinutes(json: Json): HoursAndMinutes =
    HoursAndMinutes(hours = json["h"].getInt(), minutes = json["m"].getInt())

/**
 * The response root is read directly as the array of groups; when nullArray gives null, the group
 * list is empty.
 */
private fun parseEventGroups(
    now: () -> Timestamp,
    json: Json,
    refreshing: Update<ApiError>,
    updating: Update<ApiError>
): EventGroupsResponse {
    return EventGroupsResponse(
        fetchedAt = now(),
        groups = EventGroups(eventGroup = json.nullArray?.map { parseEventGroup(it) } ?: listOf()),
        refreshing = refreshing,
        updating = updating
    )
}

/**
 * Maps the integer code on a group object to what can be done with it.
 */
fun parseApprovableStatus(json: Json): ApprovableStatus {
    // Code 0 allows create or edit and 1 only edit; any other value, such as 2 or -1, falls to
    // nothing.
    return when (json["approvable_status"].getInt()) {
        0 -> ApprovableStatus.createOrEdit
        1 -> ApprovableStatus.edit
        else -> ApprovableStatus.nothing
    }
}

/**
 * valueOf is case-sensitive and throws IllegalArgumentException for a string that is not a
 * constant name, such as "PENDING".
 */
fun parseDemandStatus(json: Json): DemandStatus {
    return DemandStatus.valueOf(json["status"].getString())
}

/**
 * Same exact-name rule as parseDemandStatus, for Kind.
 */
fun parseKind(json: Json): Kind {
    return Kind.valueOf(json["kind"].getString())
}

/**
 * All fields come from the nested event_category object; logo, only_arrival and
 * with_automatic_break are read as nullable.
 */
fun parseEventCategory(json: Json): EventCategory {
    return EventCategory(
        id = units.demands.EventCategoryId(json["event_category"]["id"].getString()),
        name = json["event_category"]["name"].getString(),
        logo = json["event_category"]["logo_id"].nullInt.toLogo(),
        onlyArrival = json["event_category"]["only_arrival"].nullBool,
        automaticBreak = json["event_category"]["with_automatic_break"].nullBool
    )
}

/**
 * Unlike getMyEventGroups, the update condition checks only that no update is running, with no age
 * check. The first load reports DemandsMySummaryFinished, and later updates report
 * UpdateDemandsMySummaryFinished.
 */
fun getMyDemandsSummary(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, DemandsResponse>?
): Pair<State<ApiError, DemandsResponse>?, IO> {

    return current.load(
        updateIf = { it.updating.notRunning() },
        loader = io {
            // The initial load passes the raw Result on, so a failure arrives as Result.Failure
            // rather than being folded into a snapshot.
            DemandsMsg.DemandsMySummaryFinished(
                getMySummaryDemands().runHttp(http) {
                    parseDemands(now, it, Update.NotRunning, Update.NotRunning)
                }
            )
        },
        update = { it.copy(updating = Update.Running) },
        updater = { state ->
            io {
                DemandsMsg.UpdateDemandsMySummaryFinished(
                    when (val result = getMySummaryDemands().runHttp(http) {
                        // The update reports no refresh running, so a refresh that finished
                        // meanwhile is not marked as running again.
                        parseDemands(now, it, Update.NotRunning, Update.NotRunning)
                    }) {
                        // keep the previous data and report the failure as update state
                        is Result.Failure -> Result.Success(state.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value)))
                        is Result.Success -> result
                    }
                )
            }
        }
    )
}

/**
 * Acts only on an existing State.Value; null or any other State is returned unchanged with noIo.
 */
fun getMyDemandsRefreshSummary(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, DemandsResponse>?
): Pair<State<ApiError, DemandsResponse>?, IO> {
    return when (current) {
        is State.Value -> {
            // Starts a request only when no refresh is in flight, so a second call while one runs
            // returns current and noIo.
            if (current.value.refreshing.notRunning()) {
                // Refreshing and updating are tracked separately. A refresh sets only the
                // refreshing flag and reports no update running.
                State.Value(current.value.copy(refreshing = Update.Running)) to
                    io {
                        // On failure this copies current.value as it was before refreshing was set
                        // Running, so the message keeps the older fetchedAt and demands.
                        DemandsMsg.RefreshDemandsMySummaryFinished(
                            when (val result = getMySummaryDemands().runHttp(http) {
                                parseDemands(now, it, Update.NotRunning, Update.NotRunning)
                            }) {
                                is Result.Failure -> Result.Success(
                                    current.value.copy(refreshing = Update.Failure(result.value), updating = Update.NotRunning)
                                )
                                is Result.Success -> result
                            }
                        )
                    }
            } else {
                current to noIo
            }
        }
        else -> current to noIo
    }
}

/**
 * Mirrors getMyDemandsSummaryRefresh on the updating flag and sends the same message type as the
 * updater in getMyDemandsSummary.
 */
fun getMyDemandsUpdateSummary(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, DemandsResponse>?
): Pair<State<ApiError, DemandsResponse>?, IO> {
    return when (current) {
        is State.Value -> {
            if (current.value.updating.notRunning()) {
                // Same pattern as refresh, but the updating flag is set and no refresh is
                // reported running.
                State.Value(current.value.copy(updating = Update.Running)) to
                    io {
                        // The failure snapshot is current.value from the call, carrying refreshing
                        // NotRunning and the error in updating.
                        DemandsMsg.UpdateDemandsMySummaryFinished(
                            when (val result = getMySummaryDemands().runHttp(http) {
                                parseDemands(now, it, Update.NotRunning, Update.NotRunning)
                            }) {
                                is Result.Failure -> Result.Success(
                                    current.value.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value))
                                )
                                is Result.Success -> result
                            }
                        )
                    }
            } else {
                current to noIo
            }
        }
        else -> current to noIo
    }
}

/**
 * Groups are updated only when isOlderThan reports fetchedAt older than 1.minutes against now()
 * and no update is running; otherwise the cached groups stand.
 */
fun getMyEventGroups(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, EventGroupsResponse>?
): Pair<State<ApiError, EventGroupsResponse>?, IO> {

    // now() is read each time the condition is checked, not when the function is called.
    return current.load(
        updateIf = {
            it.fetchedAt.isOlderThan(1.minutes, now()) &&
                it.updating.notRunning()
        },
        loader = io {
            // A failed first load reaches EventMyCategoriesFinished as Result.Failure.
            DemandsMsg.EventMyCategoriesFinished(
                getCategoryGroups().runHttp(http) {
                    parseEventGroups(now, it, Update.NotRunning, Update.NotRunning)
                }
            )
        },
        update = { it.copy(updating = Update.Running) },
        updater = { state ->
            io {
                DemandsMsg.UpdateEventMyCategoriesFinished(
                    when (val result = getCategoryGroups().runHttp(http) {
                        parseEventGroups(now, it, Update.NotRunning, Update.NotRunning)
                    }) {
                        // keep the previous data and report the failure as update state
                        is Result.Failure -> Result.Success(state.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value)))
                        is Result.Success -> result
                    }
                )
            }
        }
    )
}

/**
 * Same shape as the summary refresh, for event groups and RefreshEventMyCategoriesFinished.
 */
fun getMyEventGroupsRefresh(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, EventGroupsResponse>?
): Pair<State<ApiError, EventGroupsResponse>?, IO> {
    return when (current) {
        is State.Value -> {
            if (current.value.refreshing.notRunning()) {
                State.Value(current.value.copy(refreshing = Update.Running)) to
                    io {
                        DemandsMsg.RefreshEventMyCategoriesFinished(
                            when (val result = getCategoryGroups().runHttp(http) {
                                // No update is reported running, so an update that finished
                                // meanwhile is not marked as running again.
                                parseEventGroups(now, it, Update.NotRunning, Update.NotRunning)
                            }) {
                                is Result.Failure -> Result.Success(
                                    current.value.copy(refreshing = Update.Failure(result.value), updating = Update.NotRunning)
                                )
                                is Result.Success -> result
                            }
                        )
                    }
            } else {
                current to noIo
            }
        }
        else -> current to noIo
    }
}

/**
 * Same shape as the summary update, for event groups; it sends the message type used by
 * getMyEventGroups' updater.
 */
fun getMyEventGroupsUpdate(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, EventGroupsResponse>?
): Pair<State<ApiError, EventGroupsResponse>?, IO> {
    return when (current) {
        is State.Value -> {
            if (current.value.updating.notRunning()) {
                State.Value(current.value.copy(updating = Update.Running)) to
                    io {
                        DemandsMsg.UpdateEventMyCategoriesFinished(
                            when (val result = getCategoryGroups().runHttp(http) {
                                // No refresh is reported running. A failure keeps the snapshot's
                                // groups with the error in updating.
                                parseEventGroups(now, it, Update.NotRunning, Update.NotRunning)
                            }) {
                                is Result.Failure -> Result.Success(
                                    current.value.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value))
                                )
                                is Result.Success -> result
                            }
                        )
                    }
            } else {
                current to noIo
            }
        }
        else -> current to noIo
    }
}
