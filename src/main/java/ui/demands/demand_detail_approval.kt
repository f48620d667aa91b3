package ui.demands

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.gson
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.isErrorCode
import app.firebaseAnalytics
import app.send
import app.state
import com.bribetra.fingera.R
import common.toDate
import extensions.android.color
import extensions.android.finish
import extensions.android.isVisible
import extensions.android.message
import extensions.android.setBold
import extensions.android.tint
import functional.latestToPair
import gr.extensions.activity
import gr.extensions.goneIf
import gr.extensions.invisibleIf
import gr.extensions.px
import gr.extensions.string
import gr.extensions.visible
import gr.extensions.visibleIf
import java.util.Locale
import rx.BindFunction
import rx.whenAttached
import state.State
import ui.calendar.days
import ui.color
import ui.drawable
import units.app_state.DemandsMsg
import units.approval.Approval
import units.approval.ApprovalId
import units.demands.ApproverAction
import units.demands.DemandDetail
import units.demands.DemandId
import units.demands.DemandStatus
import units.demands.TimeLog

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
        DemandDetailApprovalBinder(view, id)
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


/**
 * Demand detail screen for approvals.
 *
 * Open it by calling startDemandDetailApproval, or from a notification
 * with the intent of startDemandDetailApprovalFromNotificationIntent.
 */

fun Context.startDemandDetailApprovalFromNotificationIntent(demandId: DemandId): Intent {
    val intent = Intent(this, DemandDetailApprovalActivity::class.java)
    // The demand id is stored as JSON under the DemandId class name; the reader must use the same
    // key.
    intent.putExtra(
            DemandId::class.java.name,
            gson.toJson(demandId, DemandId::class.java)
    )
    return intent
}

/**
 * Logging is skipped when firebaseAnalytics is null; the screen still opens.
 */
fun View.startDemandDetailApproval(approval: Approval) {
    firebaseAnalytics?.logEvent(
            "screen_inbox_detail",
            Bundle().apply {
                putString("type", approval.kind.name)
            }
    )
    context.startActivity(
            Intent(context, DemandDetailApprovalActivity::class.java).apply {
                // The whole approval travels as JSON under the Approval class name.
                putExtra(
                        Approval::class.java.name,
                        gson.toJson(approval, Approval::class.java)
                )
            }
    )
}

internal fun View.demandDetailApproval() {
    whenAttached(onAttach = demandDetailApproval)
}

// The demand card at the top of the Demand detail screen
internal fun View.setUpCardHeader(
        proposed: TimeLog?,
        detail: DemandDetail,
        notCreateOrOneLog: Boolean,
        origin: TimeLog?
) {
    findViewById<CardView>(R.id.demand_icon_card).visible()

    findViewById<TextView>(R.id.event_name).text = (proposed?.eventCategory ?: detail.eventCategory).name.toString()

    findViewById<ImageView>(R.id.demand_icon).setImageResource((proposed?.eventCategory
            ?: detail.eventCategory).logo.drawable())
    findViewById<CardView>(R.id.demand_icon_card).setCardBackgroundColor(
            this.color((proposed?.eventCategory
                    ?: detail.eventCategory).logo.color())
    )

    // With notCreateOrOneLog the proposed start wins over the demand's start; otherwise the
    // demand's start is always used.
    val start = if (notCreateOrOneLog) proposed?.start ?: detail.start else detail.start
    // End stays null unless notCreateOrOneLog, so the range text below falls back to detail.end.
    val end = if (notCreateOrOneLog) (proposed?.end ?: detail.end) else null

    start.toDate("EEEE dd.MM. yyyy")
    // Invisible rather than gone, so the header keeps its layout when no fund remaining is known.
    findViewById<CardView>(R.id.demand_big_days_background).invisibleIf(detail.fund?.remaining == null)
    // A remaining value of 5 shows as "(5)"; with no value the text is null.
    findViewById<TextView>(R.id.fund).text = detail.fund?.remaining?.toString()?.let { "($it)" }
    // A date range is only shown when the proposed log is not used
    val showRange = !notCreateOrOneLog && (proposed?.end ?: detail.end) != null
    val startValue = if (notCreateOrOneLog) proposed?.start else null
    // Range format is "dd.MM. - dd.MM.yyyy  •  " plus days() of the time log count, e.g. three
    // logs give days(3). The single day form is "dd.MM.yyyy  •  EEEE", uppercased in the default
    // locale.
    findViewById<TextView>(R.id.info).text =
            if (showRange)
                "${startValue?.toDate("dd.MM.") ?: detail.start.toDate("dd.MM.")} - " +
                        "${end?.let { it.toDate("dd.MM.yyyy") } ?: detail.end?.toDate("dd.MM.yyyy")}  •  " +
                        "${days(detail.timeLogs.size)}"
            else
                (startValue?.toDate("dd.MM.yyyy  •  EEEE") ?: detail.start.toDate("dd.MM.yyyy  •  EEEE")).uppercase(Locale.getDefault())

    findViewById<TextView>(R.id.event_category_original_card_text).text = origin?.eventCategory?.name
    // Logo and tint are set only when the original category has a logo.
    origin?.eventCategory?.logo?.let {
        findViewById<ImageView>(R.id.event_category_original_logo).setImageResource(it.drawable())
    }
    origin?.eventCategory?.logo?.let {
        findViewById<ImageView>(R.id.event_category_original_logo_background).tint(it.color())
    }

    // The name is highlighted only when both logs exist and the proposed category name differs
    // from the original one.
    if (origin != null && proposed != null && proposed.eventCategory?.name != origin.eventCategory?.name) {
        findViewById<TextView>(R.id.event_name).setBold()
        findViewById<TextView>(R.id.event_name).setTextColor(this.color(R.color.colorAccent))
    }
    // Same condition as the highlight, so the arrow appears only when there is an original
    // category worth revealing.
    findViewById<ImageView>(R.id.event_name_down_arrow).visibleIf(
            origin != null && proposed != null && proposed.eventCategory?.name != origin.eventCategory?.name
    )
    // The arrow rotates itself and toggles the original category layout.
    findViewById<ImageView>(R.id.event_name_down_arrow).onClickToggleAndFlip(findViewById<ConstraintLayout>(R.id.event_category_original_layout))
    findViewById<CardView>(R.id.demand_header_card).visible()
}

// Rotates the down arrow and toggles the origin layout
internal fun View.toggleAndFlip() {
    // Rotation is absolute and read before the toggle: 180 when opening, 360 when closing.
    findViewById<ImageView>(R.id.down_arrow).animate()
            .rotation(if (findViewById<LinearLayout>(R.id.origin_layout)
                            .isVisible
            )
                360.0f
            else
                180.0f
            )
            .start()
    // Must run after the rotation reads isVisible, or the arrow turns the wrong way.
    findViewById<LinearLayout>(R.id.origin_layout)
            .goneIf(findViewById<LinearLayout>(R.id.origin_layout)
                    .isVisible)
}

// Which color is a chat message
fun chatColor(status: DemandStatus): Int =
        when (status) {
            // Any status other than approved or denied gets white.
            DemandStatus.approved -> R.color.note_green
            DemandStatus.denied   -> R.color.note_red
            else                  -> R.color.white
        }

/**
 * Same mapping as for DemandStatus, keyed by the approver's action.
 */
fun chatColor(action: ApproverAction): Int =
        when (action) {
            ApproverAction.approved -> R.color.note_green
            ApproverAction.denied   -> R.color.note_red
            else                    -> R.color.white
        }

// Recursively calculates a view's vertical position relative to rootView
fun View.relativeTop(rootView: View): Int =
        if (parent == rootView)
            /**
             * Sums each top offset up to rootView. A child at 10 inside a parent at 40 gives 50.
             * rootView must be an ancestor, or the cast fails at the top of the tree.
             */
            top
        else
            top + (parent as View).relativeTop(rootView)

// To animate the arrow
private fun View.onClickToggleAndFlip(hidingView: View) {
    // Rotates the clicked view itself while hidingView is shown or hidden.
    setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    animate()
                            .rotation(if (hidingView.isVisible) 360.0f else 180.0f)
                            .start()
                    hidingView.goneIf(hidingView.isVisible)
                }
            }
    )
}
