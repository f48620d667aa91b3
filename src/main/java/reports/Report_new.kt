/*
 * Fetches the monthly summary report for a Period and turns its JSON into a
 * SummaryReportNewResponse. Each entry point takes the current State and returns the next state
 * together with an io effect or noIo. The effect calls getSummaryNewReport through the supplied
 * http function and yields a SummaryMsg for the caller to dispatch. tryRefreshSummaryNewReport and
 * tryUpdateSummaryNewReport start a request only when their own flag is not already running. The
 * remaining functions map the JSON objects onto the report's data classes.
 */
package reports

import api.ApiError
import app.getSummaryNewReport
import app_state.SummaryMsg
import common.load
import common.runHttp
import events.parseEventCategory
import functional.io
import functional.noIo
import functional.notRunning
import functional.Result
import http.Http
import json.Json
import json.exists
import json.get
import json.array
import json.long
import json.nullString
import json.string
import okhttp3.Response
import state.State
import state.Update
import units.Timestamp
import units.demands.parseDuration

/**
 * Passes current.load four pieces: a check that no update is running, an effect for a first fetch,
 * a step that marks the value as updating, and a builder for an update effect from the existing
 * value. The first-fetch effect passes a failed result straight to GetSummaryNewReportFinished,
 * while the update effect folds a failure into the flags.
 */
fun tryGetSummaryNewReport(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    period: Period,
    current: State<ApiError, SummaryReportNewResponse>?,
) = current.load(
    { it.updating.notRunning() },
    io {
        // A freshly loaded response starts with both flags NotRunning.
        val result = getSummaryNewReport(period.month, period.year).runHttp(
            http
        ) { json ->
            parseSummaryReportNewResponse(
                now,
                json,
                Update.NotRunning,
                Update.NotRunning
            )
        }

        SummaryMsg.GetSummaryNewReportFinished(period, result)
    },
    { it.copy(updating = Update.Running) },
    { state ->
        io {
            // An update reports no refresh running, so a refresh that finished meanwhile is not
            // marked as running again.
            val result = getSummaryNewReport(period.month, period.year).runHttp(http) { json ->
                parseSummaryReportNewResponse(
                    now,
                    json,
                    Update.NotRunning,
                    Update.NotRunning
                )
            }
            // A failed update keeps the previous data and records the error
            val x = when (result) {
                is Result.Success -> Result.Success(result.value)
                is Result.Failure -> Result.Success(state.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value)))
            }

            SummaryMsg.UpdateSummaryNewReportFinished(period, x)
        }
    }
)

/**
 * Only a State.Value whose refreshing flag is not running starts a request. Loading, Failure or a
 * refresh already in flight return the state unchanged with noIo, so repeated calls never start a
 * second request; with refreshing = Running the result is (current, noIo).
 */
fun tryRefreshSummaryNewReport(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    period: Period,
    current: State<ApiError, SummaryReportNewResponse>,
) =
    when (current) {
        is State.Loading -> current to noIo
        is State.Value ->
            if (current.value.refreshing.notRunning())
                // Running is set in the returned state before the effect runs, and the guard above
                // reads it on the next call.
                State.Value(current.value.copy(refreshing = Update.Running)) to
                        io {
                            // Both flags are reset, so an update that finished meanwhile is not
                            // marked as running again.
                            val result =
                                getSummaryNewReport(period.month, period.year).runHttp(http) { json ->
                                    parseSummaryReportNewResponse(
                                        now,
                                        json,
                                        Update.NotRunning,
                                        Update.NotRunning
                                    )
                                }

                            // A failure comes back as Success of the pre-refresh value, so the old
                            // report stays visible. For a network error e, the old funds and
                            // events return with refreshing = Failure(e) and updating =
                            // NotRunning.
                            val x = when (result) {
                                is Result.Success -> Result.Success(result.value)
                                is Result.Failure -> Result.Success(current.value.copy(updating = Update.NotRunning, refreshing = Update.Failure(result.value)))
                            }

                            SummaryMsg.RefreshSummaryNewReportFinished(period, x)
                        }
            else current to noIo
        is State.Failure -> current to noIo
    }

/**
 * Same as the refresh path but guards and sets the updating flag. It reports through
 * UpdateSummaryNewReportFinished, the same message the update effect in tryGetSummaryNewReport
 * sends.
 */
fun tryUpdateSummaryNewReport(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    period: Period,
    current: State<ApiError, SummaryReportNewResponse>
) =
    when (current) {
        is State.Loading -> current to noIo
        is State.Value ->
            if (current.value.updating.notRunning())
                State.Value(current.value.copy(updating = Update.Running)) to
                        io {
                            val result =
                                getSummaryNewReport(period.month, period.year).runHttp(http) { json ->
                                    parseSummaryReportNewResponse(
                                        now,
                                        json,
                                        Update.NotRunning,
                                        Update.NotRunning
                                    )
                                }
                            // The message is always a Success; the error lives only in updating.
                            val x = when (result) {
                                is Result.Success -> Result.Success(result.value)
                                is Result.Failure -> Result.Success(current.value.copy(refreshing = Update.NotRunning, updating = Update.Failure(result.value)))
                            }

                            SummaryMsg.UpdateSummaryNewReportFinished(period, x)
                        }
            else current to noIo
        is State.Failure -> current to noIo
    }

/**
 * now() is called each time a reply is parsed, so every parsed response carries its own timestamp.
 */
private fun parseSummaryReportNewResponse(
    now: () -> Timestamp,
    json: Json,
    updating: Update<ApiError>,
    refreshing: Update<ApiError>,
) =
    SummaryReportNewResponse(
        now(),
        parseSummaryReportNew(json),
        refreshing,
        updating
    )

/**
 * An absent overtimes key yields null; funds, events and statistics are read as arrays and mapped
 * in order.
 */
fun parseSummaryReportNew(json: Json) =
    SummaryReportNew(
        json["funds"].array.map { parseFunds(it) },
        json["events"].array.map { parseReportEvent(it) },
        json["statistics"].array.map { parseStatistics(it) },
        if (json["overtimes"].exists) parseOvertimes(json["overtimes"]) else null,
    )

fun parseReportEvent(event: Json) =
    ReportEvent(
        parseEventCategory(event["event_category"]),
        event.parseDuration(event["total_duration"])
    )


/**
 * logo_id is read here and again inside the nested icon object, and kept as two fields.
 */
fun parseFunds(json: Json) = Funds(
    id = json["id"].long,
    name = json["name"].string,
    logo_id = json["logo_id"].long,
    icon = parseIcon(json["icon"]),
    remaining = json.parseDuration(json["remaining"]),
    spent = json.parseDuration(json["spent"]),
    total = json.parseDuration(json["total"]),
)

fun parseIcon(json: Json) =
    Icon(
        logo_id = json["logo_id"].long,
        color = json["color"].nullString,
        abbr = json["abbr"].nullString
    )

fun parseOvertimes(json: Json) = Overtimes(
    json.parseDuration(json["total_duration"]),
    json["values"].array.map { parseOvertimeValue(it) }
)

fun parseOvertimeValue(json: Json) =
    OvertimeValue(
        title = json["title"].string,
        duration = json.parseDuration(json["duration"]),
        ratio = json["ratio"].long,
    )

/**
 * Positional arguments follow the Statistics constructor order: title, ratio, spent, remaining,
 * total.
 */
fun parseStatistics(json: Json) = Statistics(
    json["title"].string,
    json["ratio"].long,
    json.parseDuration(json["spent"]),
    json.parseDuration(json["remaining"]),
    json.parseDuration(json["total"]),
)
