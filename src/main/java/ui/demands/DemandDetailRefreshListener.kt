/*
 * Turns each swipe-to-refresh gesture into a RefreshDemandDetail message for the one demand id
 * fixed at construction, sent through the attached view.
 */
package ui.demands

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.send
import units.app_state.DemandsMsg
import units.demands.DemandId

internal class DemandDetailRefreshListener(
        private val attachedView:View,
        private val demandId:DemandId
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() { attachedView.send(DemandsMsg.RefreshDemandDetail(demandId)) }
}
