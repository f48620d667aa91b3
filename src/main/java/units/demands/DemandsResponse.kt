/*
 * Holds parsed demands with their fetch time and separate refresh and update states.
 */
package units.demands

import api.ApiError
import state.Update
import units.Timestamp

data class DemandsResponse(
    val fetchedAt: Timestamp,
    val demands: Demands,
    val refreshing: Update<ApiError>,
    val updating: Update<ApiError>
)
