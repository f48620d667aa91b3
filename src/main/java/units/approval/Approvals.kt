/*
 * Turns the approvals summary JSON into pending and resolved approvals, and wraps the HTTP calls
 * in IO effects that finish with approval messages. Initial loads and updates go through load,
 * whose update step marks the state as running. A refresh starts only from an inbox that is
 * already loaded. When an update or refresh fetch fails, the result becomes a success that keeps
 * the old data and records the error, so the shown inbox stays. Approve and deny report only
 * success or failure.
 */
package units.approval

import api.ApiError
import common.load
import common.runHttp
import events.toLogo
import functional.IO
import functional.Result
import functional.io
import functional.noIo
import functional.notRunning
import functional.rem
import http.Http
import json.Json
import json.existsOrNull
import json.get
import json.long
import json.nullArray
import json.nullInt
import json.getNullString
import json.getString
import okhttp3.Response
import state.State
import state.Update
import units.Timestamp
import units.app_state.ApprovalsMsg.ApproveApprovalFinished
import units.app_state.ApprovalsMsg.DeclineApprovalFinished
import units.app_state.ApprovalsMsg.GetInboxFinished
import units.app_state.ApprovalsMsg.GetPendingCountFinish
import units.app_state.ApprovalsMsg.RefreshInboxFinished
import units.app_state.ApprovalsMsg.UpdateInboxFinished
import units.demands.EventCategoryId
import units.demands.parseDemandStatus
import units.demands.parseKind
import units.demands.parseRequester

data class Approvals(
	val pending: Pendings,
	val resolved: Resolveds
)

val emptyInboxFilter = InboxFilter(null, null)
/**
 * Reads one approval object. Id, category id and name are read with getString, while logo,
 * days_count and remaining_fund may be absent. Kind, status and requester come from the shared
 * demand parsers reading the same object.
 */
private fun parseApproval(json: Json): Approval {
    val id = ApprovalId(json["id"].getString())
    val kind = parseKind(json)
    val eventCategoryId = EventCategoryId(json["event_category_id"].getString())
    val name = json["name"].getString()
    val logo = json["logo_id"].nullInt.toLogo()
    // The API sends seconds; convert to milliseconds
    val start = json["start"].long * 1000L
    val end = json["end"].long * 1000L
    val status = parseDemandStatus(json)
    val daysCount = json["days_count"].nullInt
    /**
     * remaining_fund is parsed only when the key exists, otherwise it stays null.
     */
    val remainingFund = json["remaining_fund"]
            .existsOrNull?.let(::parseRemainingFund)

    /**
     * created_at is also in seconds, so 90 becomes 90000.
     */
    val createdAt = json["created_at"].long * 1000L

    val requester = parseRequester(json)

    return Approval(
        id = id,
        kind = kind,
        eventCategoryId = eventCategoryId,
        name = name,
        logo = logo,
        start = start,
        end = end,
        status = status,
        remainingFund = remainingFund,
        daysCount = daysCount,
        createdAt = createdAt,
        requester = requester
    )
}

/**
 * Missing d, h or m fields become 0, so {"d":2} yields 2 days, 0 hours and 0 minutes. A missing
 * sign is stored as an empty string.
 */
fun parseRemainingFund(json: Json): RemainingFund =
        RemainingFund(
            json["d"].nullInt ?: 0,
            json["h"].nullInt ?: 0,
            json["m"].nullInt ?: 0,
            json["sign"].getNullString() ?: "",
        )

private fun parseApprovals(
    now: () -> Timestamp,
    json: Json,
    refreshing: Update<out ApiError>,
    updating: Update<out ApiError>
): InboxResponse {
    // now is read once, before parsing, so the whole response gets a single timestamp.
    val at = now()
    // A missing pending or resolved array gives an empty list rather than a failure.
    val pendings = Pendings(
        json["pending"].nullArray
                ?.map { parseApproval(it) }
                .orEmpty()
    )
    val resolveds = Resolveds(
        json["resolved"].nullArray
                ?.map { parseApproval(it) }
                .orEmpty()
    )
    return InboxResponse(
        at, Approvals(pendings, resolveds),
        refreshing, updating
    )
}

/**
 * A missing pending_count counts as 0.
 */
private fun parsePendingCount(
    json: Json,
    refreshing: Update<out ApiError>
) = PendingCount(json["pending_count"].nullInt ?: 0, refreshing)

/**
 * The loader fetches a fresh count and the update step marks the current count as running. The
 * last lambda refetches starting from the current state.
 */
fun getPendingCount(
    http: Http.() -> Result<ApiError, Response>,
    current: State<out ApiError, PendingCount>?
) = current.load(loader = io {
    val result = units.api.getPendingCount().runHttp(http) {
        // A freshly parsed count has no update running.
        parsePendingCount(it, Update.NotRunning)
    }
    GetPendingCountFinish(result)
}, update = {
    it.copy(update = Update.Running)
}) { state ->
    io {
        // A failed update keeps the current count and records the error
        val result = when (val loaded = units.api.getPendingCount().runHttp(http) {
            parsePendingCount(it, Update.NotRunning)
        }) {
            is Result.Failure -> Result.Success(state.copy(update = Update.Failure(loaded.value)))
            is Result.Success -> loaded
        }
        GetPendingCountFinish(result)
    }
}

/**
 * The filter is not sent to the API. It only labels the finished message: the initial load sends
 * GetInboxFinished and updates send UpdateInboxFinished.
 */
fun getApprovals(
    now: () -> Timestamp,

    http: Http.() -> Result<ApiError, Response>,
    filter: InboxFilter,
    current: State<out ApiError, InboxResponse>?
) = current.load({ true }, io {
    val result = units.api.getAllApprovals().runHttp(
        http
    ) {
        // A fresh inbox starts with neither a refresh nor an update running.
        parseApprovals(
            now,
            it,
            Update.NotRunning,
            Update.NotRunning
        )
    }
    GetInboxFinished(filter, result)
}, update = {
    it.copy(updating = Update.Running)
}) { state ->
    io {
        // A failed update keeps the current inbox and records the error
        val result = when (val loaded = units.api.getAllApprovals().runHttp(
            http
        ) {
            // The update reports no refresh running, so a refresh that finished meanwhile is not
            // marked as running again.
            parseApprovals(
                now,
                it,
                Update.NotRunning,
                Update.NotRunning
            )
        }) {
            is Result.Failure -> Result.Success(
                state.copy(refreshing = Update.NotRunning, updating = Update.Failure(loaded.value))
            )
            is Result.Success -> loaded
        }
        UpdateInboxFinished(filter, result)
    }
}

/**
 * A refresh starts only for a loaded inbox whose refreshing passes notRunning(). The returned
 * state marks refreshing as Running before the IO runs, so a second call in the meantime returns
 * the state unchanged with noIo. Any state that is not a value is also returned unchanged with
 * noIo.
 */
fun getApprovalsRefresh(
    now: () -> Timestamp,

    http: Http.() -> Result<ApiError, Response>,
    filter: InboxFilter,
    current: State<ApiError, InboxResponse>?
): Pair<State<ApiError, InboxResponse>?, IO> {
    return when (current) {
        is State.Value -> {
            if (current.value.refreshing.notRunning()) {
                State.Value(
                    current.value.copy(refreshing = Update.Running)
                ) to io {
                    // A failed refresh keeps the current inbox and records the error
                    val result = when (val loaded = units.api.getAllApprovals().runHttp(
                        http
                    ) {
                        // The refresh reports no update running, so an update that finished
                        // meanwhile is not marked as running again.
                        parseApprovals(
                            now,
                            it,
                            Update.NotRunning,
                            Update.NotRunning
                        )
                    }) {
                        is Result.Failure -> Result.Success(
                            current.value.copy(refreshing = Update.Failure(loaded.value), updating = Update.NotRunning)
                        )
                        is Result.Success -> loaded
                    }
                    // The message carries the filter, like the other inbox messages.
                    RefreshInboxFinished(filter, result)
                }
            } else current to noIo
        }
        else -> current to noIo
    }
}

fun approveDemand(
    http: Http.() -> Result<ApiError, Response>,
    id: ApprovalId,
    note: String?
) = io {
    // The parse lambda is empty, so the response body is ignored. Only success or failure reaches
    // ApproveApprovalFinished, together with the id.
    val result = units.api.approveDemand(id, note).runHttp(http) { }
    (::ApproveApprovalFinished).rem(id)(result)
}

fun deniedDemand(
    http: Http.() -> Result<ApiError, Response>,
    id: ApprovalId,
    note: String?
) = io {
    // As with approving, only the outcome and the id reach DeclineApprovalFinished.
    val result = units.api.denyDemand(id, note).runHttp(http) { }
    (::DeclineApprovalFinished).rem(id)(result)
}
