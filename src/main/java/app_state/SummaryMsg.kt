/*
 * Defines the messages for loading summary reports as one sealed set of Msg values. Each request
 * kind (get, refresh, update) comes as a pair: a message carrying only a Period, and a Finished
 * message carrying that Period plus a Result of either an ApiError or the report. The two families
 * differ only in their response type, SummaryReportResponse or SummaryReportNewResponse.
 */
package app_state

import api.ApiError

import app.Msg

import functional.Result

import reports.Period
import reports.SummaryReportNewResponse
import reports.SummaryReportResponse

sealed class SummaryMsg : Msg {
    // Old Summary Loading

    data class GetSummaryReport(val period: Period) : SummaryMsg()
    /**
     * Each Finished message repeats the Period, so a result stays tied to the period it was
     * requested for.
     */
    data class GetSummaryReportFinished(val period: Period, val result: Result<ApiError, SummaryReportResponse>) : SummaryMsg()


    data class RefreshSummaryReport(val period: Period) : SummaryMsg()
    data class RefreshSummaryReportFinished(val period: Period, val result: Result<ApiError, SummaryReportResponse>) : SummaryMsg()
    /**
     * Only the refresh kinds have an ErrorShown message, which carries a Period but no result.
     */
    data class RefreshSummaryReportErrorShown(val period: Period) : SummaryMsg()

    data class UpdateSummaryReport(val period: Period) : SummaryMsg()
    data class UpdateSummaryReportFinished(val period: Period, val result: Result<ApiError, SummaryReportResponse>) : SummaryMsg()

    // New Summary Loading

    data class GetSummaryNewReport(val period: Period) : SummaryMsg()
    data class GetSummaryNewReportFinished(val period: Period, val result: Result<ApiError, SummaryReportNewResponse>) : SummaryMsg()

    data class RefreshSummaryNewReport(val period: Period) : SummaryMsg()
    data class RefreshSummaryNewReportFinished(val period: Period, val result: Result<ApiError, SummaryReportNewResponse>) : SummaryMsg()
    data class RefreshSummaryNewReportErrorShown(val period: Period) : SummaryMsg()

    data class UpdateSummaryNewReport(val period: Period) : SummaryMsg()
    data class UpdateSummaryNewReportFinished(val period: Period, val result: Result<ApiError, SummaryReportNewResponse>) : SummaryMsg()
}
