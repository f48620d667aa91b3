package ui.demands

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.gson
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.isErrorCode
import app.send
import app.state
import extensions.android.finish
import extensions.android.message
import functional.latestToPair
import com.bribetra.fingera.R
import gr.extensions.activity
import gr.extensions.px
import gr.extensions.string
import gr.extensions.visibleIf
import rx.BindFunction
import state.State
import units.app_state.DemandsMsg
import units.approval.Approval
import units.approval.ApprovalId
import units.demands.DemandId

val demandDetailApproval: (View, BindFunction) -> Unit = { view, bind ->
    val approval = if (view.activity.intent.hasExtra(Approval::class.java.name)) gson.fromJson(view.activity.intent.getStringExtra(Approval::class.java.name), Approval::class.java) else null
    // The demand id comes from the approval when present, otherwise from its own extra
    val id = approval?.id?.value?.let { DemandId(it) } ?: gson.fromJson(view.activity.intent.getStringExtra(DemandId::class.java.name), DemandId::class.java)

    view.findViewById<Toolbar>(R.id.demand_detail_toolbar).setNavigationOnClickListener { view.finish() }

    view.send(DemandsMsg.GetDemandDetail(id))

    view.findViewById<SwipeRefreshLayout>(R.id.demand_detail_refresh).setOnRefreshListener { view.send(DemandsMsg.RefreshDemandDetail(id)) }
    view.findViewById<SwipeRefreshLayout>(R.id.demand_detail_refresh).setProgressViewOffset(false, view.px(24), view.px(84))

    bind(
        latestToPair(
            view.state.demandDetail.map { it?.data?.get(id) },
            view.state.persistableUserData
        ),
        DemandDetailDataHandler(view, id)
    )

    bind(view.state.deleteDemand.map { it?.get(id) }) {
        view.findViewById<ProgressBar>(R.id.demand_detail_loading).visibleIf(it is State.Loading)

        if (it is State.Value) {
            view.finish()
        } else if (it is State.Failure) {
            if (it.value.isErrorCode(403)) {
                view.send(DemandsMsg.RefreshDemandDetail(id))

                view.findViewById<CoordinatorLayout>(R.id.demand_detail_parent).message(view.string(R.string.demand_detail_approval_resolved))
            } else {
                view.findViewById<CoordinatorLayout>(R.id.demand_detail_parent).message(it.value.handleError().getMessage(view.context, view.string(R.string.demand_detail_delete_failed)))
            }
        }
    }

    bind(
        view.state.approvalApprove.map { it[ApprovalId(id.value)] }.distinctUntilChanged()
    ) {
        view.findViewById<ProgressBar>(R.id.demand_detail_loading).visibleIf(it is State.Loading)

        if (it is State.Value) {
            view.finish()
        } else if (it is State.Failure) {
            if (it.value.isErrorCode(403)) {
                view.send(DemandsMsg.RefreshDemandDetail(id))
            }

            view.findViewById<CoordinatorLayout>(R.id.demand_detail_parent).message(it.value.handleError().getMessage(view.context, view.string(R.string.demand_detail_approval_approve_failed)))
        }
    }

    bind(
        view.state.declineApprove.map { it[ApprovalId(id.value)] }.distinctUntilChanged()
    ) {
        view.findViewById<ProgressBar>(R.id.demand_detail_loading).visibleIf(it is State.Loading)

        if (it is State.Value) {
            view.finish()
        } else if (it is State.Failure) {
            if (it.value.isErrorCode(403)) {
                view.send(DemandsMsg.RefreshDemandDetail(id))
            }

            view.findViewById<CoordinatorLayout>(R.id.demand_detail_parent).message(it.value.handleError().getMessage(view.context, view.string(R.string.demand_detail_approval_decline_failed)))
        }
    }
}
