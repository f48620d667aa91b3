/*
 * Pairs one demand's detail with its fetch time and separate refresh and update states.
 */
package units.demands

import api.ApiError
import state.Update
import units.Timestamp

data class DemandDetailResponse(
    val fetchedAt: Timestamp,
    val demandDetail: DemandDetail,
    val refreshing: Update<ApiError>,
    val updating: Update<ApiError>
)
