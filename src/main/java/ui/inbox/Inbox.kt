/*
 * Builds the approvals inbox screen. A launcher opens the activity, and a view extension wires the
 * toolbar, refresh, filter and retry controls to messages sent into the app state. It then binds
 * the filter and inbox state streams to redraw one list of pending and resolved approvals. Rows
 * come from approvalItem: a tap opens the approval detail, and a long press opens a bottom sheet
 * that sends approve or decline messages with the typed note. Approve and decline failures are
 * shown through message.
 */
package ui.inbox

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiError
import app.firebaseAnalytics
import app.send
import app.state
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import common.oneDay
import common.toDate
import extensions.android.activity
import extensions.android.beInvisibleIf
import extensions.android.beVisibleIf
import extensions.android.content
import extensions.android.finish
import extensions.android.message
import extensions.android.plurals
import extensions.android.tint
import functional.filterNotNull
import functional.rem
import functional.takeOne
import gr.extensions.string
import java.util.Date
import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs
import rx.whenAttached
import state.State
import state.Update
import ui.color
import ui.drawable
import ui.tabPosition
import ui.demands.drawableId
import ui.demands.startDemandDetailApproval
import units.app_state.ApprovalsMsg
import units.approval.Approval
import units.approval.InboxResponse
import units.approval.emptyInboxFilter
import units.demands.DemandStatus

/**
 * firebaseAnalytics is nullable, so the event is logged only when it exists. The activity is
 * started either way.
 */
fun View.startInbox() {
    firebaseAnalytics?.logEvent("screen_inbox", null)
    context.startActivity(Intent(context, InboxActivity::class.java))
}

/**
 * Listeners are set once here, and every stream update goes through bind from whenAttached.
 */
internal fun View.inbox() = whenAttached { bind ->
    findViewById<Toolbar>(R.id.inbox_toolbar).setNavigationOnClickListener {
        // Publishes 3 to tabPosition before the screen is finished.
        tabPosition.onNext(3)
        finish()
    }

    val inboxMenu = findViewById<Toolbar>(R.id.inbox_toolbar)
    // The menu is cleared before inflating so that running this setup again does not add the
    // filter item a second time.
    inboxMenu.menu.clear()
    inboxMenu.inflateMenu(R.menu.inbox)
    inboxMenu.setOnMenuItemClickListener { f ->
        if (f.itemId == R.id.inbox_filter_item) state.inboxFilter.takeOne { startInboxFilter(it) }
        true
    }

    findViewById<SwipeRefreshLayout>(R.id.inbox_refresh).setOnRefreshListener {
        send(ApprovalsMsg.RefreshInbox)
    }

    findViewById<LinearLayout>(R.id.inbox_filter_parent).setOnClickListener {
        state.inboxFilter.takeOne { startInboxFilter(it) }
    }

    findViewById<MaterialButton>(R.id.try_again).setOnClickListener {
        send(ApprovalsMsg.GetInbox)
    }

    findViewById<ImageView>(R.id.inbox_filter_action_reset).setOnClickListener {
        send(ApprovalsMsg.ResetInboxFilter)
    }

    // switchMap drops the previous filter's inbox subscription on each filter change, so a new
    // GetInbox fetch is sent each time. data[it] looks up this filter's state and may be null; a
    // null matches none of the State checks below, so loading, error and the refresh spinner are
    // all hidden.
    bind(
        state.inboxFilter
            .switchMap {
                send(ApprovalsMsg.GetInbox)
                state.inbox.filterNotNull()
                    .map { inboxFilterResponse -> inboxFilterResponse.data[it] to it }
            }
    ) {
        // The filter bar shows only for a non-empty filter. Its text joins the user and category
        // names with ", " and skips nulls. For example, user "A" with no category shows "A".
        findViewById<LinearLayout>(R.id.inbox_filter_parent).beVisibleIf(it.second != emptyInboxFilter)
        findViewById<TextView>(R.id.inbox_filter_text).text = listOf(
            it.second.user?.name,
            it.second.category?.name
        ).asSequence().filterNotNull().joinToString()

        val refresh = findViewById<SwipeRefreshLayout>(R.id.inbox_refresh)
        // The spinner runs only when a value exists and its refresh is Update.Running.
        refresh.isRefreshing =
            (it.first as? State.Value<InboxResponse>)?.value?.refreshing == Update.Running
        findViewById<ProgressBar>(R.id.inbox_loading).beVisibleIf(it.first is State.Loading)
        findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(it.first is State.Failure)
        if (it.first is State.Value) {

            // Pending approvals are sorted by start, ascending. They are kept only if the
            // requester id equals the filter user's id and the category id equals the filter
            // category's id. When a user is set, an approval with a null requester is dropped. A
            // null filter part keeps every approval.
            val waiting = (it.first as State.Value<InboxResponse>)
                .value
                .approvals
                .pending
                .approvals
                .sortedBy { approval -> approval.start }
                .filter { approval ->
                    it.second.user?.let { user -> approval.requester?.id?.value == user.id.value }
                        ?: true
                }.filter { approval ->
                    it.second.category?.let { user -> approval.eventCategoryId == user.id }
                        ?: true
                }

            // Resolved approvals get the same sort and filters as the pending ones.
            val past = (it.first as State.Value<InboxResponse>)
                .value
                .approvals
                .resolved
                .approvals
                .sortedBy { approval -> approval.start }
                .filter { approval ->
                    it.second.user?.let { user -> approval.requester?.id?.value == user.id.value }
                        ?: true
                }.filter { approval ->
                    it.second.category?.let { user -> approval.eventCategoryId == user.id }
                        ?: true
                }

            findViewById<RecyclerListView>(R.id.inbox_list).beVisibleIf((waiting + past).isNotEmpty())

            // The pending section always has a header. With no waiting approvals, it shows a
            // placeholder row instead. rem(true) turns approvalItem into a per-approval builder
            // with isPending set to true.
            val pendingItems = inboxHeaderItem(
                R.drawable.ic_pending,
                R.string.approval_waiting
            ) + if (waiting.isNotEmpty()) waiting.map(::approvalItem.rem(true))
            else listOf(showAs(R.layout.inbox_empty_waiting_item) {})

            // Resolved approvals get a header and rows only when there is at least one of them.
            val resolvedItems = if (past.isNotEmpty()) inboxHeaderItem(
                R.drawable.ic_clockwise_rotation,
                R.string.approval_history
            ) + past.map(::approvalItem.rem(false))
            else emptyList<ListItem>()

            findViewById<FrameLayout>(R.id.inbox_empty_state).beVisibleIf((waiting + past).isEmpty())

            findViewById<RecyclerListView>(R.id.inbox_list).show(pendingItems + resolvedItems)

            // A failed refresh keeps the current list. It shows the error, falling back to
            // refresh_failed, then sends RefreshInboxErrorShown with the current filter.
            when (val refreshing = (it.first as State.Value<InboxResponse>).value.refreshing) {
                is Update.Failure -> {
                    findViewById<CoordinatorLayout>(R.id.inbox_parent).message(
                        refreshing
                            .value
                            .handleError()
                            .getMessage(context, string(R.string.refresh_failed))
                    )
                    send(ApprovalsMsg.RefreshInboxErrorShown(it.second))
                }
                else -> {}
            }

        } else if (it.first is State.Failure) {
            // If the initial load fails, the error is shown through showError, and the error
            // layout above becomes visible.
            showError((it.first as State.Failure<ApiError>).value)
            (it.first as State.Failure<ApiError>)
                .value
                .handleError()
                .getMessage(context)
        }
    }

    // distinctUntilChanged skips equal state maps. Only the first Failure among the values is
    // reported, with the approve-failed text as fallback.
    bind(state.approvalApprove.distinctUntilChanged()) {
        (it.values.firstOrNull { it is State.Failure<*> } as? State.Failure<ApiError>)
            ?.value
            ?.handleError()
            ?.let { error ->
                message(error.getMessage(context, string(R.string.demand_detail_approval_approve_failed)))
            }
    }

    // Mirrors the approve binding, but for decline failures and the decline fallback text.
    bind(state.declineApprove.distinctUntilChanged()) {
        (it.values.firstOrNull { it is State.Failure<*> } as? State.Failure<ApiError>)
            ?.value
            ?.handleError()
            ?.let { error ->
                message(error.getMessage(context, string(R.string.demand_detail_approval_decline_failed)))
            }
    }

}

/**
 * isPending decides whether the state icon is hidden, and the long press sheet is offered for
 * every row.
 */
internal fun approvalItem(isPending: Boolean, approval: Approval): ListItem =
    showAs(R.layout.approval_item) {
        findViewById<ImageView>(R.id.logo)
            .setImageResource(approval.logo.drawable())
        findViewById<ImageView>(R.id.logo_background).tint(
            approval.logo.color()
        )
        findViewById<TextView>(R.id.approval_name).text = approval.requester?.toString() ?: ""
        findViewById<TextView>(R.id.approval_action).text = approval.name
        findViewById<TextView>(R.id.approval_date).text = approval.createdAt.toDate("dd.MM.yyyy")
        findViewById<TextView>(R.id.approval_actual_state).text = approval.kind.name(context)

        // A null daysCount clears the text. A count of 1 shows the capitalized weekday of start,
        // for example "  • Monday". Any other count uses the days plural, for example 3 days.
        findViewById<TextView>(R.id.approval_fond).text = when (approval.daysCount) {
            null -> null
            1 -> "  • ${approval.start.toDate("EEEE").capitalize()}"
            else -> "  • " + plurals(R.plurals.days_plurals, approval.daysCount, approval.daysCount)
        }

        // A range is shown only when end is non-zero and oneDay is false for start and end.
        // Otherwise only the start date appears, so an end of 0 counts as no end.
        findViewById<TextView>(R.id.approval_action_date).text =
            if (
                !Date(approval.start).oneDay(Date(approval.end))
                && approval.end != 0L
            ) "${(approval.start).toDate("dd.MM.yyyy")} - ${(approval.end).toDate("dd.MM.yyyy")}"
            else "${(approval.start).toDate("dd.MM.yyyy")}"

        // This icon shows only for partially_approved status.
        findViewById<ImageView>(R.id.partially_approved_icon).beInvisibleIf(
            approval.status != DemandStatus.partially_approved
        )

        // Pending rows hide the state icon unless they are partially approved. Resolved rows
        // always show it.
        findViewById<ImageView>(R.id.approval_state_icon).beInvisibleIf(
            approval.status != DemandStatus.partially_approved && isPending
        )
        findViewById<TextView>(R.id.approval_actual_state).setTextColor(approval.kind.color(context))
        findViewById<ImageView>(R.id.approval_state_icon).setImageResource(approval.status.drawableId())

        setOnClickListener {
            startDemandDetailApproval(approval)
        }

        // Returning true consumes the long press, so it does not also count as a click.
        setOnLongClickListener {
            approveBottomSheet(approval)
            true
        }
    }

/**
 * The header is wrapped in a one-item list so it can be concatenated with row lists.
 */
fun inboxHeaderItem(drawableId: Int, textId: Int): List<ListItem> =
    listOf(showAs(R.layout.inbox_header_item) {
        findViewById<ImageView>(R.id.inbox_icon_state).setImageResource(drawableId)
        findViewById<TextView>(R.id.inbox_state).text = string(textId)
    })

/**
 * Both buttons send the approval id with the note's current content and then dismiss. Results
 * arrive through the approve and decline state bindings in inbox.
 */
private fun View.approveBottomSheet(
    approval: Approval
) {
    BottomSheetDialog(activity, R.style.DialogStyleResized).apply {
        activity.layoutInflater.inflate(R.layout.approve_event, null)
            .apply {
                findViewById<LinearLayout>(R.id.approve_event_positive).setOnClickListener {
                    send(
                        ApprovalsMsg.ApproveApproval(
                            approval.id,
                            findViewById<EditText>(R.id.approve_event_note).content
                        )
                    )
                    dismiss()
                }
                findViewById<LinearLayout>(R.id.approve_event_delete).setOnClickListener {
                    send(
                        ApprovalsMsg.DeclineApproval(
                            approval.id,
                            findViewById<EditText>(R.id.approve_event_note).content
                        )
                    )
                    dismiss()
                }
            }
            .let(::setContentView)
        // Forces the sheet fully expanded on show. The !! requires the dialog to contain
        // design_bottom_sheet.
        setOnShowListener { dialog ->
            BottomSheetBehavior.from((dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)!!).state =
                BottomSheetBehavior.STATE_EXPANDED
        }
        show()
    }
}
