/*
 * Keeps the selected period and each period's load state of summary responses, starting with none
 * loaded.
 */
package reports

import api.ApiError
import state.State

data class SummaryReport(
    val period: Period,
    val data: Map<Period, State<ApiError, SummaryReportResponse>> = emptyMap()
)
