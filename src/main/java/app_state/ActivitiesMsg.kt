/*
 * Defines the messages of the activities flow as one sealed set of Msg values. They cover
 * fetching, refreshing and updating a report per Period, loading and refreshing one activity's
 * detail, deleting and editing an activity, and noticing new requests. Most operations come in
 * pairs: a request message and a Finished message. The Finished message's functional.Result holds
 * either an ApiError or the response, keyed by the same Period or ActivityID.
 */
package app_state

import api.ApiError

import app.Msg

import reports.ActivitiesReportResponse
import reports.ActivityDetailResponse
import reports.ActivityID
import reports.Period

import units.demands.DemandId
import units.demands.EventCategoryId

/**
 * Being sealed, a when expression over ActivitiesMsg must cover every subclass, so adding one here
 * makes each such when handle it.
 */
sealed class ActivitiesMsg: Msg {

    /*===== Pobieranie raportu =====*/

    data class GetActivitiesReport(
        val period: Period
    ): ActivitiesMsg()

    /**
     * Repeats the period of its request, since the result arrives as a separate message.
     */
    data class GetActivitiesReportFinished(
        val period: Period,
        val result: functional.Result<ApiError, ActivitiesReportResponse>
    ): ActivitiesMsg()


    /*===== Odświeżenie istniejącego raportu =====*/

    data class RefreshActivitiesReport(
        val period: Period
    ): ActivitiesMsg()

    data class RefreshActivitiesReportFinished(
        val period: Period,
        val result: functional.Result<ApiError, ActivitiesReportResponse>
    ): ActivitiesMsg()

    /**
     * Keyed by period only and carries no result or error.
     */
    data class RefreshActivitiesErrorShown(
        val period: Period
    ): ActivitiesMsg()


    /*===== Aktualizacja raportu =====*/

    data class UpdateActivitiesReportFinished(
        val period: Period,
        val result: functional.Result<ApiError, ActivitiesReportResponse>
    ): ActivitiesMsg()


    /*===== Szczegóły wydarzenia =====*/

    data class GetActivityDetail(
        val activityID: ActivityID
    ): ActivitiesMsg()

    data class GetActivityDetailFinished(
        val activityID: ActivityID,
        val result: functional.Result<ApiError, ActivityDetailResponse>
    ): ActivitiesMsg()

    data class RefreshActivityDetail(
        val activityID: ActivityID
    ): ActivitiesMsg()

    data class RefreshActivityDetailFinished(
        val activityID: ActivityID,
        val result: functional.Result<ApiError, ActivityDetailResponse>
    ): ActivitiesMsg()

    data class RefreshActivityDetailErrorShown(
        val activityID: ActivityID
    ): ActivitiesMsg()

    /**
     * An object with no period, unlike the other report messages, so it names no single report.
     */
    object UpdateActivitiesReport : ActivitiesMsg()

    /**
     * Holds an ActivityDetailResponse rather than a report, keyed by activity.
     */
    data class UpdateActivitiesReportDetailFinished(
        val activityID: ActivityID,
        val result: functional.Result<ApiError, ActivityDetailResponse>
    ): ActivitiesMsg()


    /*===== Usunięcie wydarzenia =====*/

    data class ActivityDelete(val activityID: ActivityID, val note: String): ActivitiesMsg()

    /**
     * On success the Result carries a DemandId, not the removed activity.
     */
    data class ActivityDeleted(val activityID: ActivityID, val result: functional.Result<ApiError,
            DemandId>): ActivitiesMsg()

    data class ActivityDeleteReset(val activityID: ActivityID): ActivitiesMsg()


    /*===== Edycja wydarzenia =====*/

    data class ActivityEdit(
        val activityID: ActivityID,
        val categoryId: EventCategoryId,
        val start: Long,
        val end: Long,
        val note: String
    ): ActivitiesMsg()

    /**
     * As with deletion, success yields a DemandId.
     */
    data class ActivityEdited(val activityID: ActivityID, val result: functional.Result<ApiError,
            DemandId>): ActivitiesMsg()

    data class ActivityEditReset(val activityID: ActivityID): ActivitiesMsg()


    /*===== Nowe żądania =====*/

    data class NewRequest(
        val demandId: DemandId?
    ): ActivitiesMsg()

    /**
     * A singleton with no data, unlike NewRequest, whose demandId may be null.
     */
    object NewRequestSeen: ActivitiesMsg()

    object NewRequestsReset: ActivitiesMsg()


}
