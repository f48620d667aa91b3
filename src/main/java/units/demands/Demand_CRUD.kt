/*
 * Runs demand create, delete, update and edit in an Elm-style update loop, where updateDemandCRUD
 * maps each message to a new AppState plus an IO effect. A start message puts Loading into that
 * operation's state slot and launches an effect. The effect builds an Http request, runs it
 * through the injected http function and wraps the outcome in the matching Finished message. A
 * Finished message stores the result and dispatches a reset of that slot along with refreshes of
 * the demand summary and categories. Create, update and edit responses are all parsed into a
 * DemandDetail by parseCreateDemandResponse.
 */
package units.demands

import api.ApiError
import api.JSON
import api.fingeraApi
import api.gson
import api.toState

import app.AppState

import common.load
import common.runHttp

import functional.IO
import functional.Result
import functional.io
import functional.ios
import functional.noIo

import http.Http
import http.jsonBody

import json.Json
import json.get
import json.long
import json.nullArray
import json.nullBool
import json.nullLong
import json.nullString
import json.string

import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import state.State

import units.app_state.DemandsMsg

/**
 * Handles demand create/delete/update messages, starting the matching HTTP requests
 * and storing their progress in the app state.
 */
fun AppState.updateDemandCRUD(
    http: (Http) -> Result<ApiError, Response>,
    msg: DemandCRUDMsg
): Pair<AppState, IO> =
    when (msg) {
        is DemandCRUDMsg.CreateDemand -> {
            // Calls the three-argument createDemand, which returns the Loading state to store and
            // the effect that will later send CreateDemandFinished.
            val (loading, io) = createDemand(http, createDemand, msg.data)
            copy(createDemand = loading) to io
        }
        is DemandCRUDMsg.CreateDemandFinished ->
            copy(createDemand = msg.result.toState()) to ios {
                // The stored result is followed by ResetCreateDemand, which sets the slot back to
                // null. The two refresh messages keep the summary and category data in step with
                // the new demand.
                listOf(
                    DemandCRUDMsg.ResetCreateDemand,
                    DemandsMsg.UpdateDemandsMySummary,
                    DemandsMsg.UpdateEventMyCategories
                )
            }
        is DemandCRUDMsg.ResetCreateDemand ->
            copy(createDemand = null) to noIo
        is DemandCRUDMsg.DeleteDemand ->
            // Ignore the request while a delete of the same demand is still running
            if (deleteDemand[msg.id] !is State.Loading) {
                // Delete state is a map keyed by demand id, so deletes of different demands can
                // run side by side. The Loading entry written here is what the guard above checks
                // when the same id arrives again.
                copy(deleteDemand = deleteDemand + (msg.id to State.Loading)) to deleteDemand(msg, http)
            } else {
                // Returning the unchanged state with noIo means a repeated delete sends no second
                // HTTP call.
                this to noIo
            }
        is DemandCRUDMsg.DeleteDemandFinished ->
            copy(deleteDemand = deleteDemand + (msg.id to msg.result.toState())) to ios {
                // ResetDeleteDemand removes the id's key, so a later delete of that id passes the
                // guard again.
                listOf(
                    DemandCRUDMsg.ResetDeleteDemand(msg.id),
                    DemandsMsg.UpdateDemandsMySummary,
                    DemandsMsg.UpdateEventMyCategories
                )
            }
        is DemandCRUDMsg.ResetDeleteDemand ->
            copy(deleteDemand = deleteDemand - msg.id) to noIo
        is DemandCRUDMsg.UpdateDemand ->
            if (editDemand[msg.id] !is State.Loading) {
                // Same guard as delete, but on the editDemand map.
                copy(editDemand = editDemand + (msg.id to State.Loading)) to updateDemand(msg, http)
            } else {
                this to noIo
            }
        is DemandCRUDMsg.UpdateDemandFinished ->
            copy(editDemand = editDemand + (msg.id to msg.result.toState())) to ios {
                // Only update and edit also ask for RefreshDemandDetail, because an existing
                // demand's detail has changed.
                listOf(
                    DemandCRUDMsg.ResetUpdateDemand(msg.id),
                    DemandsMsg.RefreshDemandDetail(msg.id),
                    DemandsMsg.UpdateDemandsMySummary,
                    DemandsMsg.UpdateEventMyCategories
                )
            }
        is DemandCRUDMsg.ResetUpdateDemand ->
            copy(editDemand = editDemand - msg.id) to noIo
        is DemandCRUDMsg.EditUpdateDemand ->
            if (editUpdateDemand[msg.id] !is State.Loading) {
                // The editUpdateDemand map is separate from editDemand, so an update and an edit
                // of the same id do not block each other.
                copy(editUpdateDemand = editUpdateDemand + (msg.id to State.Loading)) to updateEditDemand(msg, http)
            } else {
                this to noIo
            }
        is DemandCRUDMsg.EditUpdateDemandFinished ->
            copy(editUpdateDemand = editUpdateDemand + (msg.id to msg.result.toState())) to ios {
                listOf(
                    DemandCRUDMsg.ResetEditUpdateDemand(msg.id),
                    DemandsMsg.RefreshDemandDetail(msg.id),
                    DemandsMsg.UpdateDemandsMySummary,
                    DemandsMsg.UpdateEventMyCategories
                )
            }
        is DemandCRUDMsg.ResetEditUpdateDemand ->
            copy(editUpdateDemand = editUpdateDemand - msg.id) to noIo
    }

/**
 * Overloads the one-argument createDemand request builder below; Kotlin picks between them by
 * their arguments.
 */
fun createDemand(
    http: (Http) -> Result<ApiError, Response>,
    current: State<ApiError, DemandDetail>?,
    data: CreateDemandData
): Pair<State.Loading, IO> =
    current.load(io {
        val result = createDemand(data).runHttp(http) { parseCreateDemandResponse(it) }
        DemandCRUDMsg.CreateDemandFinished(result)
    })

fun deleteDemand(
    msg: DemandCRUDMsg.DeleteDemand,
    http: (Http) -> Result<ApiError, Response>
): IO =
    io {
        // The empty parser returns Unit, so DeleteDemandFinished carries only success or an
        // ApiError.
        val result = deleteDemand(msg.id).runHttp(http) { }
        DemandCRUDMsg.DeleteDemandFinished(msg.id, result)
    }

fun updateDemand(
    msg: DemandCRUDMsg.UpdateDemand,
    http: (Http) -> Result<ApiError, Response>
): IO =
    io {
        // Update and edit reuse the create parser, so each returns a full DemandDetail.
        val result = updateDemand(msg.id, msg.data).runHttp(http) { parseCreateDemandResponse(it) }
        DemandCRUDMsg.UpdateDemandFinished(msg.id, result)
    }

fun updateEditDemand(
    msg: DemandCRUDMsg.EditUpdateDemand,
    http: (Http) -> Result<ApiError, Response>
): IO =
    io {
        val result = updateEditDemand(msg.id, msg.data).runHttp(http) { parseCreateDemandResponse(it) }
        DemandCRUDMsg.EditUpdateDemandFinished(msg.id, result)
    }

/**
 * Serializes CreateDemandData with gson into a JSON body sent by POST.
 */
fun createDemand(data: CreateDemandData): Http.Post {
    val url = fingeraApi("time_off_requests/create")
    val body = gson.toJson(data).toRequestBody(JSON)
    return Http.Post(url, body = body)
}

/**
 * Cancelling is a PUT to the cancel path, with a body built from an empty jsonBody block.
 */
fun deleteDemand(id: DemandId): Http.Put =
    Http.Put(fingeraApi("time_off_requests/${id.value}/cancel"), body = jsonBody { })

fun updateDemand(id: DemandId, data: CreateDemandData): Http.Put {
    // Update uses the create path with the id appended, and sends PUT instead of POST.
    val url = fingeraApi("time_off_requests/create/${id.value}")
    val body = gson.toJson(data).toRequestBody(JSON)
    return Http.Put(url, body = body)
}

fun updateEditDemand(id: DemandId, data: EditDemandData): Http.Put {
    // Edit has its own path and sends EditDemandData rather than CreateDemandData.
    val url = fingeraApi("time_off_requests/edit/${id.value}")
    val body = gson.toJson(data).toRequestBody(JSON)
    return Http.Put(url, body = body)
}

/**
 * The id, start and created_at fields use non-null accessors, while the other fields fall back to
 * null, an empty string or an empty list.
 */
internal fun parseCreateDemandResponse(json: Json): DemandDetail {
    val id = DemandId(json["id"].string)
    val requester = parseRequester(json)
    // Timestamps come in seconds and are stored in milliseconds
    val start = json["start"].long * 1000
    // The end field is optional and is scaled only when present, so 90 becomes 90000 and a missing
    // end stays null.
    val end = json["end"].nullLong?.let { it * 1000 }
    val duration = json.parseDuration(json["duration"])
    val kind = parseKind(json)
    val status = parseDemandStatus(json)
    val approvers = parseApprovers(json)
    val resolvedBy = parseResolvedBy(json)
    val category = parseEventCategory(json)
    val fund = parseFund(json)
    val withAutomaticBreak = json["with_automatic_break"].nullBool
    val note = json["requester_note"].nullString ?: ""
    val createdAt = json["created_at"].long * 1000
    // Rights.valueOf throws IllegalArgumentException for a name it does not know, so one
    // unrecognised right fails the whole parse.
    val rights = json["rights"].nullArray?.map { Rights.valueOf(it.string) } ?: emptyList()
    val timeLogs = json["time_logs"].nullArray?.map { parseTimeLog(it) } ?: emptyList()
    // The arguments are positional, so their order, including withAutomaticBreak after duration,
    // must match the DemandDetail constructor.
    return DemandDetail(
        id, requester, start, end, duration, withAutomaticBreak, kind, status, approvers, resolvedBy,
        category, fund, note, createdAt, rights, timeLogs
    )
}
