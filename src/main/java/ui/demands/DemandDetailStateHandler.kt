/*
 * Reacts to each state of a demand-detail action for one demand. The loading bar tracks the
 * Loading state. A Value calls finish on the view. A Failure shows an error message in the parent
 * layout, and a 403 failure first sends a refresh of the same demand's detail.
 */
package ui.demands

import android.view.View
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import api.ApiError
import app.send
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.isErrorCode
import com.bribetra.fingera.R
import extensions.android.finish
import extensions.android.message
import gr.extensions.string
import gr.extensions.visibleIf
import kotlin.Unit
import state.State
import units.app_state.DemandsMsg
import units.demands.DemandId

internal class DemandDetailStateHandler(
        private val attachedView:View,
        private val demandId:DemandId
) : (State<ApiError,Unit>) -> Unit {
    override fun invoke(demandDetailState:State<ApiError,Unit>) {
        // Visibility is recomputed on every state, so the bar hides again once a Value or Failure
        // arrives.
        attachedView.findViewById<ProgressBar>(R.id.demand_detail_loading).visibleIf(demandDetailState is State.Loading)
        if (demandDetailState is State.Value)
            attachedView.finish()
        if (demandDetailState is State.Failure) {
            // Only a 403 triggers the extra refresh, and it is sent before the message is shown.
            // Other codes just show the message.
            if (demandDetailState.value isErrorCode 403)
                attachedView.send(DemandsMsg.RefreshDemandDetail(demandId))
            // The text comes from handleError's result via getMessage, with the approval/decline
            // failure string passed as its second argument.
            attachedView.findViewById<CoordinatorLayout>(R.id.demand_detail_parent).message(
                    demandDetailState.value.handleError().getMessage(
                            attachedView.context,
                            attachedView.string(R.string.demand_detail_approval_decline_failed)
                    )
            )
        }
    }
}
