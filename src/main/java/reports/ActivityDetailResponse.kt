package reports

import api.ApiError
import state.Update
import units.Timestamp

/** Activity response. */
data class ActivityDetailResponse(
    val fetchedAt: Timestamp,
    /** Activity detail. */
    val activity: ActivityDetail,
    val refreshing: Update<ApiError>,
    val updating: Update<ApiError>,
)
