package reports

import api.ApiError
import state.State

/** Activities report data per period. */
data class ActivitiesReport(
    val period: Period,
    val data: Map<Period, State<ApiError, ActivitiesReportResponse>> = emptyMap(),
)
