/*
 * Wraps one fetched report with its fetch time and separate refresh and update states.
 */
package reports

import api.ApiError
import state.Update
import units.Timestamp

data class SummaryReportNewResponse(
    val fetchedAt: Timestamp,
    val summaryData: SummaryReportNew,
    val refreshing: Update<ApiError>,
    val updating: Update<ApiError>,
)
