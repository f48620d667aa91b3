/*
 * Turns summary messages into a new AppState plus an IO effect, for two independent report slots:
 * summaryReport and summaryReportNew. Each slot holds a selected period and a map from period to
 * State. Request messages pass the current entry to a reports try* helper, store the State it
 * returns and hand back its IO. The matching Finished messages store the result turned into a
 * State by toState, and the ErrorShown messages clear a refresh error. Only the request branches
 * can return an IO other than noIo; every other branch only changes state.
 */
package app_state

import api.ApiError
import api.toState

import app.AppState

import functional.IO
import functional.noIo
import functional.Result

import http.Http

import okhttp3.Response

import reports.tryGetSummaryReport
import reports.tryRefreshSummaryReport
import reports.tryUpdateSummaryReport
import reports.tryGetSummaryNewReport
import reports.tryRefreshSummaryNewReport
import reports.tryUpdateSummaryNewReport
import reports.SummaryReport
import reports.SummaryReports

import state.State
import state.Update

import units.Timestamp

/**
 * http and now are not called here; they are only passed on to the try* helpers. The when has no
 * else branch, so it must cover every SummaryMsg case, and a new message type needs its own branch
 * here.
 */
fun AppState.updateSummary(
    http: (Http) -> Result<ApiError, Response>,
    msg: SummaryMsg,
    now: () -> Timestamp,
): Pair<AppState, IO> = when (msg) {
    is SummaryMsg.GetSummaryReport -> {
        // The existing entry may be null when this period has never been fetched; the helper
        // returns the State to store and the IO to run as a pair.
        val (report, io) = tryGetSummaryReport(
            now,
            http, msg.period,
            summaryReport?.data?.get(msg.period)
        )
        // Get is the only request that also changes the selected period, while Refresh and Update
        // keep it. For example, with data {A} and a Get for B, the result has period B and data
        // {A, B}. With no report yet, a new one holds only this entry.
        copy(
            summaryReport = summaryReport?.copy(
                period = msg.period,
                data = summaryReport.data + (msg.period to report),
            ) ?: SummaryReport(
                period = msg.period,
                data = mapOf(msg.period to report),
            )
        ) to io
    }
    is SummaryMsg.GetSummaryReportFinished ->
        copy(
            summaryReport = summaryReport?.copy(
                data = summaryReport.data + (
                    msg.period to msg.result.toState()
                )
            ) ?: SummaryReport(
                period = msg.period,
                data = mapOf(msg.period to msg.result.toState()),
            )
        ) to noIo
    is SummaryMsg.RefreshSummaryReport -> {
        // A refresh needs an existing entry: if the slot is null or has no entry for the period,
        // the non-local return leaves updateSummary with the state unchanged and noIo, so no
        // request starts.
        val (report, io) = tryRefreshSummaryReport(
            now,
            http, msg.period,
            summaryReport?.data?.get(msg.period) ?: return this to noIo
        )
        // Map plus replaces only this period's entry and keeps the entries of other periods.
        copy(
            summaryReport = summaryReport?.copy(
                data = summaryReport.data + (msg.period to report),
            ) ?: SummaryReport(
                period = msg.period,
                data = mapOf(msg.period to report),
            )
        ) to io
    }
    is SummaryMsg.UpdateSummaryReport -> {
        // Update follows the same path as Refresh through its own helper, including the early
        // return when there is no entry.
        val (report, io) = tryUpdateSummaryReport(
            now,
            http, msg.period,
            summaryReport?.data?.get(msg.period) ?: return this to noIo
        )
        // The helper's State replaces this period's entry, and the selected period is not touched.
        copy(
            summaryReport = summaryReport?.copy(
                data = summaryReport.data + (msg.period to report),
            ) ?: SummaryReport(
                period = msg.period,
                data = mapOf(msg.period to report),
            )
        ) to io
    }
    is SummaryMsg.RefreshSummaryReportFinished -> when (msg.result) {
        is Result.Failure -> copy(
            summaryReport = summaryReport?.let { sr ->
                sr.copy(
                    data = sr.data + (
                        msg.period to (sr.data[msg.period]?.let {
                            // A failed refresh keeps an existing Value on screen and only marks
                            // its update as failed. Loading and Failure entries stay unchanged. A
                            // period with no entry is left as it is.
                            when (it) {
                                is State.Loading -> it
                                is State.Failure -> it
                                is State.Value -> State.Value(
                                    it.value.copy(
                                        refreshing = Update.Failure(msg.result.value)
                                    )
                                )
                            }
                        } ?: return@let sr)
                    ))
            }
        ) to noIo
        is Result.Success -> copy(
            summaryReport = summaryReport?.let {
                // A successful refresh replaces the whole entry with the converted result, not
                // just its refreshing field as the failure branch does. If no report exists, it
                // stays null, because unlike GetSummaryReportFinished a finished refresh never
                // creates one.
                it.copy(
                    data = it.data + (msg.period to msg.result.toState())
                )
            }
        ) to noIo
    }
    is SummaryMsg.RefreshSummaryReportErrorShown -> copy(
        summaryReport = summaryReport?.let { sr ->
            sr.copy(
                data = sr.data + (
                    msg.period to (sr.data[msg.period]?.let {
                        // Once the error has been shown, a Value's refreshing goes back to NotRunning.
                        // Loading and Failure entries stay as they are.
                        when (it) {
                            is State.Loading -> it
                            is State.Failure -> it
                            is State.Value -> State.Value(
                                it.value.copy(
                                    refreshing = Update.NotRunning
                                )
                            )
                        }
                    } ?: return@let sr)
                ))
        }
    ) to noIo
    is SummaryMsg.UpdateSummaryReportFinished -> when (msg.result) {
        is Result.Failure -> this to noIo
        is Result.Success -> copy(
            summaryReport = summaryReport?.let {
                // A failed update above returns the state unchanged, so unlike a refresh no error
                // is recorded for an ErrorShown message to clear; only success stores a new entry.
                it.copy(
                    data = it.data + (
                        msg.period to msg.result.toState()
                    )
                )
            }
        ) to noIo
    }
    is SummaryMsg.GetSummaryNewReport -> {
        // Same flow as GetSummaryReport, but on summaryReportNew, whose fallback type is
        // SummaryReports. Messages for one slot never change the other slot.
        val (report, io) = tryGetSummaryNewReport(
            now,
            http, msg.period,
            summaryReportNew?.data?.get(msg.period)
        )
        // For example, a Get for period P with no summaryReportNew yet gives SummaryReports(period
        // = P, data = {P: report}).
        copy(
            summaryReportNew = summaryReportNew?.copy(
                period = msg.period,
                data = summaryReportNew.data + (msg.period to report),
            ) ?: SummaryReports(
                period = msg.period,
                data = mapOf(msg.period to report),
            )
        ) to io
    }
    is SummaryMsg.GetSummaryNewReportFinished -> copy(
        summaryReportNew = summaryReportNew?.copy(
            data = summaryReportNew.data + (
                msg.period to msg.result.toState()
            )
        ) ?: SummaryReports(
            period = msg.period,
            data = mapOf(msg.period to msg.result.toState()),
        )
    ) to noIo
    is SummaryMsg.RefreshSummaryNewReport -> {
        // With no entry for the period in the new slot, the function returns at once with the
        // state unchanged and noIo.
        val (report, io) = tryRefreshSummaryNewReport(
            now,
            http, msg.period,
            summaryReportNew?.data?.get(msg.period) ?: return this to noIo
        )
        // Only this period's entry changes; the selected period stays as it was.
        copy(
            summaryReportNew = summaryReportNew?.copy(
                data = summaryReportNew.data + (msg.period to report),
            ) ?: SummaryReports(
                period = msg.period,
                data = mapOf(msg.period to report),
            )
        ) to io
    }
    is SummaryMsg.UpdateSummaryNewReport -> {
        // Update for the new slot goes through tryUpdateSummaryNewReport and returns early when
        // there is no entry.
        val (report, io) = tryUpdateSummaryNewReport(
            now,
            http, msg.period,
            summaryReportNew?.data?.get(msg.period) ?: return this to noIo
        )
        // The returned State replaces the entry for this period, and the entries of other periods
        // are kept.
        copy(
            summaryReportNew = summaryReportNew?.copy(
                data = summaryReportNew.data + (msg.period to report),
            ) ?: SummaryReports(
                period = msg.period,
                data = mapOf(msg.period to report),
            )
        ) to io
    }
    is SummaryMsg.RefreshSummaryNewReportFinished -> when (msg.result) {
        is Result.Failure -> copy(
            summaryReportNew = summaryReportNew?.let { sr ->
                sr.copy(
                    data = sr.data + (
                        msg.period to (sr.data[msg.period]?.let {
                            // When the period has no entry, return@let sr ends the outer let with
                            // the unchanged sr, so no key is added to the map.
                            when (it) {
                                is State.Loading -> it
                                is State.Failure -> it
                                is State.Value -> State.Value(
                                    it.value.copy(
                                        refreshing = Update.Failure(msg.result.value)
                                    )
                                )
                            }
                        } ?: return@let sr)
                    ))
            }
        ) to noIo
        is Result.Success -> copy(
            summaryReportNew = summaryReportNew?.let {
                // A successful refresh of the new slot stores the converted result as the entry,
                // and a null slot stays null.
                it.copy(
                    data = it.data + (msg.period to msg.result.toState())
                )
            }
        ) to noIo
    }
    is SummaryMsg.RefreshSummaryNewReportErrorShown -> copy(
        summaryReportNew = summaryReportNew?.let { sr ->
            sr.copy(
                data = sr.data + (
                    msg.period to (sr.data[msg.period]?.let {
                        // Resets a Value's refreshing to NotRunning and leaves Loading and Failure
                        // entries as they are.
                        when (it) {
                            is State.Loading -> it
                            is State.Failure -> it
                            is State.Value -> State.Value(
                                it.value.copy(
                                    refreshing = Update.NotRunning
                                )
                            )
                        }
                    } ?: return@let sr)
                ))
        }
    ) to noIo
    is SummaryMsg.UpdateSummaryNewReportFinished -> when (msg.result) {
        is Result.Failure -> this to noIo
        is Result.Success -> copy(
            summaryReportNew = summaryReportNew?.let {
                // An update success stores the converted result, while an update failure above
                // leaves the new slot exactly as it was.
                it.copy(
                    data = it.data + (
                        msg.period to msg.result.toState()
                    )
                )
            }
        ) to noIo
    }
}
