package reports

import api.ApiError
import state.Update
import units.Timestamp

/** Activities response. */
data class ActivitiesReportResponse(
    val fetchedAt: Timestamp,
    /** Activities list. */
    val activities: List<Activity>,
    val refreshing: Update<ApiError>,
    val updating: Update<ApiError>,
)
