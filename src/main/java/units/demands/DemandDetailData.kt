/*
 * Keeps a load State per demand id, plus the selected demandId.
 */
package units.demands

import api.ApiError
import state.State

data class DemandDetailData(
    val demandId: DemandId,
    val data: Map<DemandId, State<ApiError, DemandDetailResponse>> = mapOf()
)
