/*
 * Defines the messages for three kinds of demand data: the user's demand summary, the user's event
 * categories, and the detail of a single demand. Each kind has a message that starts a load and a
 * matching Finished message that carries a Result typed with ApiError and the response. There are
 * also Refresh and Update variants, each with its own Finished message, and an ErrorShown message
 * for refresh errors.
 */
package units.app_state

import api.ApiError

import app.Msg

import functional.Result

import units.demands.DemandDetailResponse
import units.demands.DemandId
import units.demands.DemandsResponse
import units.demands.EventGroupsResponse

/**
 * Being sealed means a when expression over DemandsMsg can cover every case without an else
 * branch.
 */
sealed class DemandsMsg : Msg {
    object DemandsMySummary : DemandsMsg()
    data class DemandsMySummaryFinished(val result: Result<ApiError, DemandsResponse>) : DemandsMsg()
    object RefreshDemandsMySummary : DemandsMsg()
    data class RefreshDemandsMySummaryFinished(val result: Result<ApiError, DemandsResponse>) : DemandsMsg()
    /**
     * This message carries no data, so it applies to the summary as a whole.
     */
    object RefreshDemandsMySummaryErrorShown : DemandsMsg()
    object UpdateDemandsMySummary : DemandsMsg()
    data class UpdateDemandsMySummaryFinished(val result: Result<ApiError, DemandsResponse>) : DemandsMsg()

    object EventMyCategories : DemandsMsg()
    data class EventMyCategoriesFinished(val result: Result<ApiError, EventGroupsResponse>) : DemandsMsg()
    object RefreshEventMyCategories : DemandsMsg()
    data class RefreshEventMyCategoriesFinished(val result: Result<ApiError, EventGroupsResponse>) : DemandsMsg()
    object RefreshEventMyCategoriesErrorShown : DemandsMsg()
    object UpdateEventMyCategories : DemandsMsg()
    data class UpdateEventMyCategoriesFinished(val result: Result<ApiError, EventGroupsResponse>) : DemandsMsg()

    data class GetDemandDetail(val demandId: DemandId) : DemandsMsg()
    /**
     * The DemandId is carried next to the result, so a handler can tell which demand the outcome
     * belongs to.
     */
    data class GetDemandDetailFinished(val demandId: DemandId, val result: Result<ApiError, DemandDetailResponse>) :
        DemandsMsg()

    data class RefreshDemandDetail(val demandId: DemandId) : DemandsMsg()
    data class RefreshDemandDetailFinished(val demandId: DemandId, val result: Result<ApiError, DemandDetailResponse>) :
        DemandsMsg()

    /**
     * Unlike the summary and category ErrorShown objects, this one is keyed by DemandId.
     */
    data class RefreshDemandDetailErrorShown(val demandId: DemandId) : DemandsMsg()
    data class UpdateDemandDetailFinished(val demandId: DemandId, val result: Result<ApiError, DemandDetailResponse>) :
        DemandsMsg()
}
