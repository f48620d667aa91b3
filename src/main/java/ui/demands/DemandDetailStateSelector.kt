/*
 * Reads one demand's detail state from the data of DemandDetailData. It gives null when the input,
 * its data or that demand's entry is missing.
 */
package ui.demands

import api.ApiError
import rx.functions.Func1
import state.State
import units.demands.DemandDetailData
import units.demands.DemandDetailResponse
import units.demands.DemandId

internal class DemandDetailStateSelector(
        private val demandId:DemandId
) : Func1<DemandDetailData?,State<ApiError,DemandDetailResponse>?> {
    override fun call(appState:DemandDetailData?) = appState?.data?.get(demandId)
}
