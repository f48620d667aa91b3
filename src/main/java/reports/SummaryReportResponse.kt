/*
 * Pairs summary entries with their fetch time and separate refresh and update states.
 */
package reports

import api.ApiError
import state.Update
import units.Timestamp

data class SummaryReportResponse(
    val fetchedAt: Timestamp,
    val summaries: List<Summary>,
    val refreshing: Update<ApiError>,
    val updating: Update<ApiError>,
)
