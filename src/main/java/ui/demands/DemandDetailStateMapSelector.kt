/*
 * Picks one demand's state out of a map keyed by DemandId. A null map or an absent id both give
 * null instead of throwing.
 */
package ui.demands

import api.ApiError
import rx.functions.Func1
import state.State
import units.demands.DemandId

internal class DemandDetailStateMapSelector(
        private val demandId:DemandId
) : Func1<Map<DemandId,State<ApiError,Unit>>?,State<ApiError,Unit>?> {
    override fun call(
            demandDetailState:Map<DemandId,State<ApiError,Unit>>?
    ):State<ApiError,Unit>? = demandDetailState?.get(demandId)
}
