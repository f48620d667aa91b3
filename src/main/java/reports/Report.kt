/*
 * Builds the next state and a deferred effect for a monthly summary report chosen by a period.
 * Each public function returns the next State paired with an IO. When run, that IO requests
 * getSummaryReport for the period's month and year through runHttp. It parses the JSON with
 * parseSummaryReport and wraps the outcome in a SummaryMsg that carries the period. The report's
 * refreshing and updating fields serve as in-flight flags: a request starts only when its flag is
 * not running, and the returned state marks it Running until the finished message delivers a
 * report with that flag settled.
 */
package reports

import api.ApiError
import app.getSummaryReport
import app_state.SummaryMsg
import common.load
import common.runHttp
import functional.IO
import functional.Result
import functional.io
import functional.noIo
import functional.notRunning
import http.Http
import json.Json
import json.get
import json.getArray
import json.getString
import okhttp3.Response
import state.State
import state.Update
import units.Timestamp

/**
 * Hands four pieces to load. The updateIf check allows an update only while updating is not
 * running. The update step marks updating as Running. The loader and updater build the two request
 * effects. The nullable current is passed to load as it is.
 */
fun tryGetSummaryReport(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    period: Period,
    current: State<ApiError, SummaryReportResponse>?
): Pair<State<ApiError,SummaryReportResponse>, IO> =
    current.load(
        updateIf = { it.updating.notRunning() },
        loader =
        io {
            // Unlike every other path here, the loader passes the request's Result through
            // unchanged, so a failed request reaches GetSummaryReportFinished as a Failure rather
            // than as a kept report with the error recorded. A fresh parse sets both flags to
            // NotRunning.
            getSummaryReport(period.month, period.year).runHttp(http) { json ->
                parseSummaryReport(
                    now = now,
                    json = json,
                    refreshing = Update.NotRunning,
                    updating = Update.NotRunning
                )
            }.let { result ->
                SummaryMsg.GetSummaryReportFinished(
                    period = period,
                    result = result
                )
            }
        },
        update = { state -> state.copy(updating = Update.Running) },
        updater = { state ->
            io({
                // This branch reports no refresh running, and it reports through
                // UpdateSummaryReportFinished rather than GetSummaryReportFinished.
                getSummaryReport(period.month, period.year).runHttp(http) { json ->
                    parseSummaryReport(
                        now = now,
                        json = json,
                        refreshing = Update.NotRunning,
                        updating = Update.NotRunning
                    )
                }.let { result ->
                    SummaryMsg.UpdateSummaryReportFinished(
                        period = period,
                        // a failed request keeps the previous report and records the failure
                        result = when (result) {
                            is Result.Failure ->
                                Result.Success(
                                    state.copy(
                                        refreshing = Update.NotRunning,
                                        updating = Update.Failure(value = result.value)
                                    )
                                )
                            is Result.Success -> result
                        }
                    )
                }
            })
        }
    )

/**
 * Acts only on State.Value; any other state comes back unchanged with noIo, so a refresh cannot
 * start before a report has loaded. Setting refreshing to Running in the returned state is what
 * blocks a second refresh until RefreshSummaryReportFinished arrives.
 */
fun tryRefreshSummaryReport(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    period: Period,
    current: State<ApiError, SummaryReportResponse>
): Pair<State<ApiError, SummaryReportResponse>, IO> =
    when (current) {
        is State.Value ->
            when (current.value.refreshing.notRunning()) {
                // A refresh is already in flight, so no second request is made and the state is
                // left alone.
                false -> current to noIo
                // For example, take a value with refreshing NotRunning and updating Running. It
                // becomes refreshing Running with updating still Running. On success the message
                // carries a parsed report with both flags NotRunning. On failure it carries the
                // old report with refreshing Failure(error) and updating NotRunning.
                true ->
                    State.Value(
                        value =
                        current.value.copy(
                            refreshing = Update.Running
                        )
                    ) to io {
                        // The result copies the value captured before refreshing was set to
                        // Running, so neither outcome leaves refreshing stuck at Running. A
                        // failure keeps the last report and records the error in refreshing.
                        // No update is reported running, so one that finished meanwhile is not
                        // marked again.
                        getSummaryReport(period.month, period.year).runHttp(
                            http
                        ) { json ->
                            parseSummaryReport(
                                now = now,
                                json = json,
                                refreshing = Update.NotRunning,
                                updating = Update.NotRunning
                            )
                        }.let { result ->
                            SummaryMsg.RefreshSummaryReportFinished(
                                period = period,
                                result = when (result) {
                                    is Result.Failure ->
                                        Result.Success(
                                            current.value.copy(
                                                refreshing = Update.Failure(value = result.value),
                                                updating = Update.NotRunning
                                            )
                                        )
                                    is Result.Success -> result
                                }
                            )
                        }
                    }
            }

        else -> current to noIo
    }

/**
 * Mirrors tryRefreshSummaryReport but guards and sets the updating flag. It reports through
 * UpdateSummaryReportFinished, the same message the updater in tryGetSummaryReport sends, so both
 * paths reach the same handler.
 */
fun tryUpdateSummaryReport(
    now: () -> Timestamp,
    http: (Http) -> Result<ApiError, Response>,
    period: Period,
    current: State<ApiError, SummaryReportResponse>
): Pair<State<ApiError, SummaryReportResponse>, IO> =
    when (current) {
        is State.Value ->
            when (current.value.updating.notRunning()) {
                // An update is already running, so this call starts nothing and returns the state
                // as it is.
                false -> current to noIo
                // For example, take a value with updating NotRunning. The returned state shows
                // updating Running. A failed request yields the pre-update report with updating
                // Failure(error) and refreshing NotRunning, so the last good summaries stay
                // visible.
                true ->
                    State.Value(
                        value =
                        current.value.copy(
                            updating = Update.Running
                        )
                    ) to io {
                        // As with refresh, the failure path copies the value from before updating
                        // was set to Running, keeping the last report and recording the error in
                        // updating. No refresh is reported running.
                        getSummaryReport(period.month, period.year).runHttp(
                            http
                        ) { json ->
                            parseSummaryReport(
                                now = now,
                                json = json,
                                refreshing = Update.NotRunning,
                                updating = Update.NotRunning
                            )
                        }.let { result ->
                            SummaryMsg.UpdateSummaryReportFinished(
                                period = period,
                                result = when (result) {
                                    is Result.Failure ->
                                        Result.Success(
                                            current.value.copy(
                                                refreshing = Update.NotRunning,
                                                updating = Update.Failure(value = result.value)
                                            )
                                        )
                                    is Result.Success -> result
                                }
                            )
                        }
                    }
            }

        else -> current to noIo
    }

/**
 * Expects the response body to be a JSON array whose elements each have string fields name and
 * value, kept in array order. An empty array gives an empty summaries list. The fetchedAt time
 * comes from now() when the response is parsed, not when the request was sent. The caller supplies
 * both flags, and every caller here passes NotRunning.
 */
private fun parseSummaryReport(
    now: () -> Timestamp,
    json: Json,
    updating: Update<ApiError>,
    refreshing: Update<ApiError>,
): SummaryReportResponse =
    SummaryReportResponse(
        fetchedAt = now(),
        summaries = json.getArray().map { summary ->
            Summary(
                name = summary["name"].getString(),
                value = summary["value"].getString()
            )
        },
        refreshing = refreshing,
        updating = updating,
    )
