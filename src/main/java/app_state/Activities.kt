package app_state

import api.ApiError
import api.toState

import app.AppState

import functional.IO
import functional.Result
import functional.ios
import functional.noIo

import http.Http

import okhttp3.Response

import reports.ActivitiesReport
import reports.ActivitiesReportResponse
import reports.Period
import reports.tryGetActivitiesReport
import reports.tryGetActivitiesReportDetail
import reports.tryRefreshActivitiesReport
import reports.tryRefreshActivityDetail

import state.State
import state.Update
import state.map

import units.Timestamp
import units.app_state.DemandsMsg

/**
 * Reducer for the activities report (one entry per period, Get selects the period shown), the
 * activity detail (one entry per activity), and the delete and edit requests. A finished delete or
 * edit request is stored, then reset, and a created request is marked new in newRequests.
 */
fun AppState.updateActivities(
    http: (Http) -> Result<ApiError, Response>,
    msg: ActivitiesMsg,
    now: () -> Timestamp,
): Pair<AppState, IO> = when (msg) {
    is ActivitiesMsg.GetActivitiesReport -> {
        val (report, io) = tryGetActivitiesReport(now, http, msg.period, activitiesReport?.data?.get(msg.period))
        withReport(msg.period, report, select = true) to io
    }
    is ActivitiesMsg.GetActivitiesReportFinished -> withReport(msg.period, msg.result.toState()) to noIo
    is ActivitiesMsg.RefreshActivitiesReport -> {
        val (report, io) = tryRefreshActivitiesReport(now, http, msg.period, activitiesReport?.data?.get(msg.period))
        withReport(msg.period, report) to io
    }
    is ActivitiesMsg.RefreshActivitiesReportFinished -> withReport(msg.period, msg.result.toState()) to noIo
    is ActivitiesMsg.RefreshActivitiesErrorShown ->
        withReport(msg.period, activitiesReport?.data?.get(msg.period).map { it.copy(refreshing = Update.NotRunning) }) to noIo
    // Updates the report of the period shown, if there is one.
    is ActivitiesMsg.UpdateActivitiesReport -> activitiesReport?.let {
        val (report, io) = tryGetActivitiesReport(now, http, it.period, it.data[it.period])
        withReport(it.period, report) to io
    } ?: (this to noIo)
    is ActivitiesMsg.UpdateActivitiesReportFinished -> withReport(msg.period, msg.result.toState()) to noIo

    is ActivitiesMsg.GetActivityDetail -> {
        val (detail, io) = tryGetActivitiesReportDetail(now, http, msg.activityID, activityDetail[msg.activityID])
        copy(activityDetail = activityDetail + (msg.activityID to detail)) to io
    }
    is ActivitiesMsg.GetActivityDetailFinished ->
        copy(activityDetail = activityDetail + (msg.activityID to msg.result.toState())) to noIo
    is ActivitiesMsg.RefreshActivityDetail -> {
        val (detail, io) = tryRefreshActivityDetail(now, http, msg.activityID, activityDetail[msg.activityID])
        (detail?.let { copy(activityDetail = activityDetail + (msg.activityID to it)) } ?: this) to io
    }
    is ActivitiesMsg.RefreshActivityDetailFinished ->
        copy(activityDetail = activityDetail + (msg.activityID to msg.result.toState())) to noIo
    is ActivitiesMsg.RefreshActivityDetailErrorShown -> when (val detail = activityDetail[msg.activityID]) {
        is State.Value -> copy(
            activityDetail = activityDetail + (msg.activityID to State.Value(detail.value.copy(refreshing = Update.NotRunning)))
        ) to noIo
        else -> this to noIo
    }
    is ActivitiesMsg.UpdateActivitiesReportDetailFinished ->
        copy(activityDetail = activityDetail + (msg.activityID to msg.result.toState())) to noIo

    is ActivitiesMsg.ActivityDelete ->
        // A second delete of the same activity is dropped while the first is running.
        if (deleteActivity[msg.activityID] !is State.Loading) {
            copy(deleteActivity = deleteActivity + (msg.activityID to State.Loading)) to reports.deleteActivity(msg, http)
        } else {
            this to noIo
        }
    is ActivitiesMsg.ActivityDeleted ->
        copy(deleteActivity = deleteActivity + (msg.activityID to msg.result.toState())) to
            afterRequest(ActivitiesMsg.ActivityDeleteReset(msg.activityID), msg.result)
    is ActivitiesMsg.ActivityDeleteReset -> copy(deleteActivity = deleteActivity - msg.activityID) to noIo

    is ActivitiesMsg.ActivityEdit ->
        if (editActivity[msg.activityID] !is State.Loading) {
            copy(editActivity = editActivity + (msg.activityID to State.Loading)) to reports.editActivity(msg, http)
        } else {
            this to noIo
        }
    is ActivitiesMsg.ActivityEdited ->
        copy(editActivity = editActivity + (msg.activityID to msg.result.toState())) to
            afterRequest(ActivitiesMsg.ActivityEditReset(msg.activityID), msg.result)
    is ActivitiesMsg.ActivityEditReset -> copy(editActivity = editActivity - msg.activityID) to noIo

    // newRequests: the flag is true until the new requests have been seen once; the list marks them.
    is ActivitiesMsg.NewRequest -> copy(newRequests = true to (newRequests.second + listOfNotNull(msg.demandId))) to noIo
    is ActivitiesMsg.NewRequestSeen -> copy(newRequests = false to newRequests.second) to noIo
    is ActivitiesMsg.NewRequestsReset -> copy(newRequests = true to emptyList()) to noIo
}

/**
 * Stores the period's entry; a null entry leaves the report as it is. Only select switches the
 * period shown; the report is created on first use.
 */
private fun AppState.withReport(
    period: Period,
    report: State<ApiError, ActivitiesReportResponse>?,
    select: Boolean = false
): AppState =
    if (report == null) this else copy(
        activitiesReport = ActivitiesReport(
            period = if (select) period else activitiesReport?.period ?: period,
            data = (activitiesReport?.data ?: emptyMap()) + (period to report)
        )
    )

/**
 * The request's state is reset once stored; a created request (its DemandId) is marked new, and the
 * report and my requests are updated.
 */
private fun afterRequest(reset: ActivitiesMsg, result: Result<ApiError, units.demands.DemandId>): IO = ios {
    listOfNotNull(
        reset,
        (result as? Result.Success)?.let { ActivitiesMsg.NewRequest(it.value) },
        ActivitiesMsg.UpdateActivitiesReport,
        DemandsMsg.UpdateDemandsMySummary
    )
}
