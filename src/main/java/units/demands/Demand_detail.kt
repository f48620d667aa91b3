/*
 * Turns a demand-detail JSON payload into a DemandDetail and drives the first load, later updates
 * and refreshes of that detail through State. parseDemandDetail records the parse time and calls
 * the smaller parsers for duration, time logs, fund, requester, resolver and approvers. The two
 * try functions run getDemandDetail through runHttp and hand the parsed response back inside a
 * DemandsMsg. Every epoch value in the JSON is multiplied by 1000 into milliseconds. The updating
 * and refreshing flags on DemandDetailResponse record which kind of fetch is running or has
 * failed.
 */
package units.demands

import api.ApiError

import app.UserId

import com.bribetra.fingera.R

import common.load
import common.runHttp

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
import json.getArray
import json.long
import json.nullArray
import json.nullBool
import json.nullInt
import json.nullLong
import json.getNullString
import json.getString

import okhttp3.Response

import state.State
import state.Update

import units.Duration
import units.Timestamp
import units.days
import units.hours
import units.minutes
import units.app_state.DemandsMsg
import units.api.getDemandDetail
import units.approval.parseRemainingFund

/**
 * An approver with no recorded action gets the no-action icon once the demand is approved or
 * denied, and the pending icon in every other status.
 */
fun ApproverAction.drawable(status: DemandStatus) = when (this) {
    ApproverAction.approved -> R.drawable.ic_approve_action_accept
    ApproverAction.denied -> R.drawable.ic_approve_action_decline
    ApproverAction.unknown -> when (status) {
        DemandStatus.approved, DemandStatus.denied -> R.drawable.ic_approve_action_no_aciton
        else -> R.drawable.ic_approve_action_pending
    }
}

/**
 * Returns null for an unknown action on an approved or denied demand, so the caller gets no label
 * id in that case.
 */
fun ApproverAction.string(status: DemandStatus): Int? = when (this) {
    ApproverAction.approved -> R.string.demand_detail_approved
    ApproverAction.denied -> R.string.demand_detail_denied
    ApproverAction.unknown -> when (status) {
        DemandStatus.approved, DemandStatus.denied -> null
        else -> R.string.demand_detail_waiting
    }
}

private fun parseDemandDetail(
    now: () -> Timestamp, json: Json, updating: Update<ApiError>, refreshing: Update<ApiError>
): DemandDetailResponse {
    // now() is read before any field is parsed, so the response carries the time it was built.
    val timestamp = now()
    val demandDetail = DemandDetail(
        id = DemandId(json["id"].getString()),
        requester = parseRequester(json),
        start = json["start"].long * 1000,
        end = json["end"].nullLong?.let { it * 1000 },
        duration = json.parseDuration(json["duration"]),
        automaticBreak = json["with_automatic_break"].nullBool,
        kind = parseKind(json),
        status = parseDemandStatus(json),
        approvers = parseApprovers(json),
        resolvedBy = parseResolvedBy(json),
        eventCategory = parseEventCategory(json),
        fund = parseFund(json),
        requesterNote = json["requester_note"].getNullString().orEmpty(),
        createdAt = json["created_at"].long * 1000,
        rights = json["rights"].nullArray?.map { Rights.valueOf(it.getString()) }
            .orEmpty(),
        timeLogs = json["time_logs"].nullArray?.map { parseTimeLog(it) }.orEmpty()
    )
    // DemandDetailResponse takes refreshing before updating in this argument order.
    return DemandDetailResponse(timestamp, demandDetail, refreshing, updating)
}

/**
 * Enum valueOf throws when the string matches no Mark constant, so an unexpected mark fails the
 * whole parse.
 */
fun parseMark(json: Json): Mark = Mark.valueOf(json["mark"].getString())

// Explicit start/end wins; otherwise the duration is summed from its day/hour/minute parts.
fun Json.parseDuration(durationJson: Json): Duration {
    val start = this["start"].nullLong?.let { it * 1000 }
    val end = this["end"].nullLong?.let { it * 1000 }
    // Both bounds arrive in seconds and become milliseconds, so start 3600 and end 5400 give
    // 1_800_000 ms. The day/hour/minute parts are used only when either bound is missing. Parts
    // that are missing are dropped, and a sign of "-" negates the
    // sum.
    val durationMs = if (start != null && end != null) {
        (end - start)
    } else {
        // With h 2, m 30, no d and sign "-", the sum is the milliseconds of 2 hours plus 30
        // minutes, then negated.
        listOfNotNull(
            durationJson["d"].nullInt?.let { it.days.ms },
            durationJson["h"].nullInt?.let { it.hours.ms },
            durationJson["m"].nullInt?.let { it.minutes.ms }
        ).sum() * if (durationJson["sign"].getNullString() == "-") -1 else 1
    }

    // The label always comes from the duration parts, even when start and end decided durationMs.
    // Blank signs and zero parts are dropped, so sign "-", d 0, h 1 and m 30 give "- 1h 30m", and
    // nothing left gives "0h".
    val durationString = listOf(
        durationJson["sign"].getNullString().takeUnless(String?::isNullOrBlank),
        durationJson["d"].nullInt?.takeUnless { it == 0 }?.let { "${it}d" },
        durationJson["h"].nullInt?.takeUnless { it == 0 }?.let { "${it}h" },
        durationJson["m"].nullInt?.takeUnless { it == 0 }?.let { "${it}m" }
    ).filterNotNull().joinToString(separator = " ").takeIf(String::isNotBlank) ?: "0h"

    return Duration(durationMs, durationString)
}

/**
 * Epoch seconds become milliseconds as in parseDemandDetail, and the event category is parsed only
 * when event_category is present and not null.
 */
fun parseTimeLog(json: Json): TimeLog = TimeLog(
    id = TimeLogId(json["id"].getString()),
    start = json["start"].long * 1000,
    end = json["end"].nullLong?.let { it * 1000 },
    duration = json.parseDuration(json["duration"]),
    mark = parseMark(json),
    eventCategory = if (json["event_category"].existsOrNull != null) parseEventCategory(json) else null
)

/**
 * Returns null when the payload has no fund object; a missing logo_id reaches toLogo as null.
 */
fun parseFund(json: Json): Fund? {
    return when {
        json["fund"].exists() -> Fund(
            id = FundId(json["fund"]["id"].getString()),
            name = json["fund"]["name"].getString(),
            logo = json["fund"]["logo_id"].nullInt.toLogo(),
            remaining = parseRemainingFund(json["fund"]["remaining"])
        )
        else -> null
    }
}

/**
 * Returns null when the demand has no resolved_by object.
 */
fun parseResolvedBy(json: Json): ResolvedBy? {
    return when {
        json["resolved_by"].exists() -> ResolvedBy(
            UserId(json["resolved_by"]["id"].getString()),
            json["resolved_by"]["first_name"].getString(),
            json["resolved_by"]["last_name"].getString()
        )
        else -> null
    }
}

/**
 * Returns null when the demand has no requester object.
 */
fun parseRequester(json: Json): Requester? {
    return when {
        json["requester"].exists() -> Requester(
            UserId(json["requester"]["id"].getString()),
            json["requester"]["first_name"].getString(),
            json["requester"]["last_name"].getString(),
        )
        else -> null
    }
}

/**
 * Fallback for a payload with a single approver object instead of an approvers array. The result
 * has no admin flag, an unknown action and no update time, so the icon and label functions show
 * pending or no-action depending on the demand status.
 */
fun parseApprover(json: Json): List<Approver> = when {
    json["approver"].exists() -> listOf(
        Approver(
            user = User(
                UserId(json["approver"]["id"].getString()),
                listOf(
                    json["approver"]["first_name"].getString(),
                    json["approver"]["last_name"].getString()
                ).joinToString(" "),
                try {
                    // An avatar_photo object yields a data URI built from its data field; if
                    // reading it that way throws, avatar_photo is read as a nullable string
                    // instead.
                    json["approver"]["avatar_photo"].existsOrNull
                        ?.let { "data:mime/type;base64," + it["data"].getString() }
                } catch (exception: Throwable) {
                    json["approver"]["avatar_photo"].getNullString()
                }
            ),
            isAdmin = false,
            action = ApproverAction.unknown,
            note = json["approver_note"].getNullString().orEmpty(),
            updated = null,
        )
    )
    else -> emptyList()
}

/**
 * A user object gives a name of first and last name joined by a space; otherwise the user_account
 * object and its single name field are used.
 */
fun parseApproverUser(json: Json): User = when {
    json["user"].exists() -> User(
        UserId(json["user"]["id"].getString()),
        listOf(
            json["user"]["first_name"].getString(),
            json["user"]["last_name"].getString()
        ).joinToString(" "),
        try {
            json["user"]["avatar_photo"].existsOrNull
                ?.let { "data:mime/type;base64," + it["data"].getString() }
        } catch (exception: Throwable) {
            json["user"]["avatar_photo"].getNullString()
        }
    )
    else -> User(
        UserId(json["user_account"]["id"].getString()),
        json["user_account"]["name"].getString(),
        try {
            json["user_account"]["avatar_photo"].existsOrNull
                ?.let { "data:mime/type;base64," + it["data"].getString() }
        } catch (exception: Throwable) {
            json["user_account"]["avatar_photo"].getNullString()
        }
    )
}

/**
 * Each entry is parsed on its own: any entry that throws is dropped by mapNotNull instead of
 * failing the list. isAdmin is true exactly when the entry has a user_account key.
 */
fun parseApprovers(json: Json): List<Approver> = when {
    json["approvers"].exists() -> json["approvers"].getArray().mapNotNull {
        try {
            Approver(
                user = parseApproverUser(it),
                isAdmin = it["user_account"].exists(),
                action = try {
                    // An action string that matches no ApproverAction constant becomes unknown.
                    ApproverAction.valueOf(it["action"].getString())
                } catch (exception: Throwable) {
                    ApproverAction.unknown
                },
                note = it["note"].getNullString().orEmpty(),
                updated = it["updated_at"].long.let { Timestamp(it * 1000) }
            )
        } catch (exception: Throwable) {
            null
        }
    }
    else -> parseApprover(json)
}

/**
 * Passes current to load with three parts: loader fetches from scratch and reports
 * GetDemandDetailFinished, update marks an existing value as updating, and updater refetches for
 * that value. Which part runs is decided by load.
 */
fun tryGetDemandDetail(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    demandId: DemandId,
    current: State<ApiError, DemandDetailResponse>?
): Pair<State<ApiError, DemandDetailResponse>?, IO> = current.load(
    loader = io {
        val response =
            getDemandDetail(demandId).runHttp(http) {
                // A freshly loaded detail starts with neither an update nor a refresh running.
                parseDemandDetail(now, it, Update.NotRunning, Update.NotRunning)
            }
        DemandsMsg.GetDemandDetailFinished(demandId, response)
    },
    update = { s -> s.copy(updating = Update.Running) },
    updater = { s ->
        io {
            val result =
                getDemandDetail(demandId).runHttp(http) {
                    // Reports no refresh running, so a refresh that finished meanwhile is not
                    // marked as running again.
                    parseDemandDetail(now, it, Update.NotRunning, Update.NotRunning)
                }
            // A failed update still reports Success with the earlier snapshot s, so the shown
            // detail stays while updating holds the error and refreshing is cleared.
            DemandsMsg.UpdateDemandDetailFinished(
                demandId, when (result) {
                    is Result.Failure -> Result.Success(s.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value)))
                    is Result.Success -> result
                }
            )
        }
    }
)

/**
 * A refresh can start only from a State.Value; every other state, or null, is returned unchanged
 * with no request.
 */
fun tryRefreshGetDemandDetail(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    demandId: DemandId,
    current: State<ApiError, DemandDetailResponse>?
): Pair<State<ApiError, DemandDetailResponse>?, IO> = if (current is State.Value) {
    // While a refresh is already running, the state is returned unchanged with noIo, so a second
    // request is not started.
    if (current.value.refreshing.notRunning()) {
        // The returned state shows the refresh as running at once, and the fetch happens only when
        // the caller runs the returned IO.
        State.Value(current.value.copy(refreshing = Update.Running)) to io {
            val result =
                getDemandDetail(demandId).runHttp(http) {
                    // Reports no update running, so an update that finished meanwhile is not
                    // marked as running again.
                    parseDemandDetail(now, it, Update.NotRunning, Update.NotRunning)
                }
            // On failure the detail captured when the refresh began is kept, refreshing holds the
            // error and updating is cleared.
            DemandsMsg.RefreshDemandDetailFinished(
                demandId, when (result) {
                    is Result.Failure -> Result.Success(current.value.copy(updating = Update.NotRunning, refreshing = Update.Failure(result.value)))
                    is Result.Success -> result
                }
            )
        }
    } else {
        current to noIo
    }
} else {
    current to noIo
}
