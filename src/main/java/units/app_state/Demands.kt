/*
 * Turns each demands message into a new AppState plus the IO to run next, for three parts of the
 * state: the demands summary, the event category groups and the per-demand details. Request
 * messages (plain, Refresh, Update) pass the clock, the http function and the current part to a
 * loader, which returns that part's next state and the IO. The matching Finished message then
 * stores msg.result through toState and returns noIo. ErrorShown messages set refreshing back to
 * Update.NotRunning inside the stored value. Detail entries live in a map keyed by DemandId, and
 * withDemandDetail also tracks which demand is shown.
 */
package units.app_state

import api.ApiError
import api.toState

import app.AppState

import functional.IO
import functional.Result
import functional.noIo

import http.Http

import okhttp3.Response

import state.State
import state.Update
import state.map

import units.Timestamp
import units.demands.DemandDetailData
import units.demands.DemandDetailResponse
import units.demands.DemandId
import units.demands.getMyDemandsRefreshSummary
import units.demands.getMyDemandsSummary
import units.demands.getMyDemandsUpdateSummary
import units.demands.getMyEventGroups
import units.demands.getMyEventGroupsRefresh
import units.demands.getMyEventGroupsUpdate
import units.demands.tryGetDemandDetail
import units.demands.tryRefreshGetDemandDetail

/**
 * Reducer for my requests: the summary, the category groups I may request, and request details
 * (one entry per demand; Get selects the demand shown).
 */
fun AppState.updateDemands(
    http: (Http) -> Result<ApiError, Response>,
    msg: DemandsMsg,
    now: () -> Timestamp,
): Pair<AppState, IO> = when (msg) {
    is DemandsMsg.DemandsMySummary -> {
        // The loader receives the current summary, so its result can depend on what is already
        // stored.
        val (summary, io) = getMyDemandsSummary(now, http, demandsSummary)
        // This value stays in place until DemandsMySummaryFinished overwrites it with the
        // converted result.
        copy(demandsSummary = summary) to io
    }
    is DemandsMsg.DemandsMySummaryFinished -> copy(demandsSummary = msg.result.toState()) to noIo
    is DemandsMsg.RefreshDemandsMySummary -> {
        // The refresh loader gets the same inputs as the plain request.
        val (summary, io) = getMyDemandsRefreshSummary(now, http, demandsSummary)
        copy(demandsSummary = summary) to io
    }
    is DemandsMsg.RefreshDemandsMySummaryFinished -> copy(demandsSummary = msg.result.toState()) to noIo
    is DemandsMsg.RefreshDemandsMySummaryErrorShown ->
        copy(demandsSummary = demandsSummary.map { it.copy(refreshing = Update.NotRunning) }) to noIo
    is DemandsMsg.UpdateDemandsMySummary -> {
        // The Update variant has no ErrorShown message here, so nothing in this reducer resets its
        // refreshing flag.
        val (summary, io) = getMyDemandsUpdateSummary(now, http, demandsSummary)
        copy(demandsSummary = summary) to io
    }
    is DemandsMsg.UpdateDemandsMySummaryFinished -> copy(demandsSummary = msg.result.toState()) to noIo

    is DemandsMsg.EventMyCategories -> {
        // The event groups follow the same request-then-Finished cycle as the summary.
        val (groups, io) = getMyEventGroups(now, http, eventMyCategories)
        copy(eventMyCategories = groups) to io
    }
    is DemandsMsg.EventMyCategoriesFinished -> copy(eventMyCategories = msg.result.toState()) to noIo
    is DemandsMsg.RefreshEventMyCategories -> {
        val (groups, io) = getMyEventGroupsRefresh(now, http, eventMyCategories)
        copy(eventMyCategories = groups) to io
    }
    is DemandsMsg.RefreshEventMyCategoriesFinished -> copy(eventMyCategories = msg.result.toState()) to noIo
    is DemandsMsg.RefreshEventMyCategoriesErrorShown ->
        copy(eventMyCategories = eventMyCategories.map { it.copy(refreshing = Update.NotRunning) }) to noIo
    is DemandsMsg.UpdateEventMyCategories -> {
        val (groups, io) = getMyEventGroupsUpdate(now, http, eventMyCategories)
        copy(eventMyCategories = groups) to io
    }
    is DemandsMsg.UpdateEventMyCategoriesFinished -> copy(eventMyCategories = msg.result.toState()) to noIo

    is DemandsMsg.GetDemandDetail -> {
        // The cached entry is null when no details are stored or none exist for this id.
        val (detail, io) = tryGetDemandDetail(now, http, msg.demandId, demandDetail?.data?.get(msg.demandId))
        // If the loader returns a null detail, the state is unchanged but the IO is still
        // returned. select = true makes this demand the shown one.
        withDemandDetail(msg.demandId, detail, select = true) to io
    }
    is DemandsMsg.GetDemandDetailFinished -> withDemandDetail(msg.demandId, msg.result.toState()) to noIo
    is DemandsMsg.RefreshDemandDetail -> {
        val (detail, io) = tryRefreshGetDemandDetail(now, http, msg.demandId, demandDetail?.data?.get(msg.demandId))
        // Without select, the shown demand stays put. For example, if A is shown and B is
        // refreshed, demandId stays A and only B's entry changes. If no details are stored yet, B
        // becomes the shown demand.
        withDemandDetail(msg.demandId, detail) to io
    }
    is DemandsMsg.RefreshDemandDetailFinished -> withDemandDetail(msg.demandId, msg.result.toState()) to noIo
    is DemandsMsg.RefreshDemandDetailErrorShown ->
        withDemandDetail(msg.demandId, demandDetail?.data?.get(msg.demandId).map { it.copy(refreshing = Update.NotRunning) }) to noIo
    is DemandsMsg.UpdateDemandDetailFinished -> withDemandDetail(msg.demandId, msg.result.toState()) to noIo
}

/**
 * Stores the demand's entry; a null entry leaves the details as they are. Only select switches the
 * demand shown.
 */
private fun AppState.withDemandDetail(
    demandId: DemandId,
    detail: State<ApiError, DemandDetailResponse>?,
    select: Boolean = false
): AppState =
    if (detail == null) this else copy(
        demandDetail = DemandDetailData(
            demandId = if (select) demandId else demandDetail?.demandId ?: demandId,
            data = (demandDetail?.data ?: mapOf()) + (demandId to detail)
        )
    )
