/*
 * Tracks the selected period plus each period's load state of new-format report responses.
 */
package reports

import api.ApiError
import state.State

data class SummaryReports(
    val period: Period,
    val data: Map<Period, State<ApiError, SummaryReportNewResponse>> = emptyMap()
)
