/*
 * Builds the requests tab. On attach it requests the server version, demand summary, event
 * categories, pending approval count and user data, then binds the resulting state streams to the
 * layout. A combined stream of summary, categories, new-request markers and server version picks
 * what to show: a spinner, the error or empty layout, a purchase prompt for servers below a
 * minimum version, or a list with a horizontal category row above pending, approved and history
 * sections. The row builders below make the recycler items, and the status extensions map a demand
 * status to an icon and a label. Pull-to-refresh and the retry buttons only send messages, and the
 * screen is redrawn when the state streams emit again.
 */
package ui.demands

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.S
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import app.firebaseAnalytics
import app.getLanguage
import app.send
import app.serverVersion
import app.state
import app.ui.startIfAvailable
import app_state.ActivitiesMsg
import com.bribetra.fingera.R
import common.toDate
import extensions.android.activity
import extensions.android.beVisible
import extensions.android.beVisibleIf
import extensions.android.message
import extensions.android.plurals
import extensions.android.string
import extensions.android.tint
import functional.latestToQuadruple
import functional.takeOne
import gr.extensions.dp
import gr.extensions.px
import gr.extensions.string
import gr.extensions.visible
import kotlin.math.max
import kotlinx.android.synthetic.main.demand_big_item.view.*
import kotlinx.android.synthetic.main.demand_big_item_row.view.*
import kotlinx.android.synthetic.main.demand_header_item.view.*
import kotlinx.android.synthetic.main.demand_item.view.*
import kotlinx.android.synthetic.main.demands.view.*
import recycler.horizontal
import recycler.showAs
import rx.rx
import rx.subjects.BehaviorSubject
import rx.whenAttached
import state.NetworkData
import state.State
import state.Update
import state.getValueOrNull
import ui.calendar.startCalendar
import ui.color
import ui.drawable
import ui.inbox.startInbox
import ui.report.Version
import units.app_state.ApprovalsMsg
import units.app_state.DemandsMsg
import units.demands.ApprovableStatus
import units.demands.Demand
import units.demands.DemandStatus
import units.demands.EventGroup
import units.demands.EventGroups
import units.user.UserDataMsg

/**
 * Compared as a Version against the reported server version: at or above it the demand list is
 * built, below it the purchase prompt is shown.
 */
private const val minDemandsServerVersion = "8.0.0"

/**
 * The caller owns scrollLogged, and it gates the scroll analytics event. The event is logged only
 * while the subject holds false, and the listener then sets it to true.
 */
fun View.demands(scrollLogged: BehaviorSubject<Boolean>) = whenAttached { bind ->
	send(UserDataMsg.GetServerVersion)
	send(DemandsMsg.DemandsMySummary)
	send(DemandsMsg.EventMyCategories)
	send(ApprovalsMsg.GetPendingCount)
	send(UserDataMsg.GetUserData)

	demand_inbox_parent.setOnClickListener {
		startInbox()
	}
	// Before a count arrives, the value may be null or not yet hold a result, and the badge is
	// then left untouched. Once a count is known, a count of zero hides the badge.
	bind(state.pendingCount) { it?.getValueOrNull()?.let { pendingCount ->
		notification_badge.text = pendingCount.count.toString()
		notification_badge.beVisibleIf(pendingCount.count > 0)
	}}


	demands_refresh.setOnRefreshListener {
		send(DemandsMsg.RefreshDemandsMySummary)
		send(DemandsMsg.RefreshEventMyCategories)
		send(UserDataMsg.GetUserData)
		send(UserDataMsg.GetServerVersion)
		// Reads a single value from newRequests and picks the message from its first flag:
		// NewRequestSeen when it is set, NewRequestsReset otherwise.
		state.newRequests.takeOne { send(if (it.first) ActivitiesMsg.NewRequestSeen else ActivitiesMsg.NewRequestsReset) }
    }

	demands_title.text = string(R.string.demand_title)

	// Keeps the previous emission's scroll-logging listener so it can be removed before a new one
	// is added. Without this, each redraw would stack another listener on the list.
	var onScrollLogListener: RecyclerView.OnScrollListener? = null

	// Redraws the whole screen from the four latest values, destructured as summary, categories,
	// new-request markers and server version.
	bind(latestToQuadruple(state.demandsSummary, state.eventMyCategories, state.newRequests, S.serverVersion.rx)) { (demands, eventMyCategory, newRequests, demandsServerVersion) ->
		demands_refresh.isRefreshing = (demands is State.Value && demands.value.refreshing == Update.Running) || (eventMyCategory is State.Value && eventMyCategory.value.refreshing == Update.Running)

		demands_summaries.beVisibleIf(eventMyCategory is State.Value && eventMyCategory.value.groups.eventGroup.isNotEmpty())
		// Empty only when the categories have loaded with no groups and neither a refresh nor an
		// update is running. This keeps a request in flight from flashing the empty message.
		val emptyCategories = eventMyCategory is State.Value && eventMyCategory.value.groups.eventGroup.isEmpty() && eventMyCategory.value.refreshing == Update.NotRunning && eventMyCategory.value.updating == Update.NotRunning
		demands_loading.beVisibleIf(demands is State.Loading || eventMyCategory is State.Loading || demandsServerVersion is NetworkData.Loading)
		// The empty-categories case shares this error layout with the failures, and each branch
		// sets its own texts and retry action.
		error_layout.beVisibleIf(demands is State.Failure || eventMyCategory is State.Failure || demandsServerVersion is NetworkData.Failure || emptyCategories)
		if (emptyCategories) {
			error_title.text = string(R.string.demand_empty_categories)
			error_subtitle.text = string(R.string.demand_empty_categories_hint)
			error_subtitle.visible()
			try_again.setOnClickListener {
				send(DemandsMsg.RefreshEventMyCategories)
			}
		}
		when {
			demandsServerVersion is NetworkData.Value && demandsServerVersion.value >= Version(minDemandsServerVersion) -> {
				when {
					demands is State.Value && eventMyCategory is State.Value -> {
						val demandsVal = demands.value.demands
						val groupsVal = eventMyCategory.value.groups
						// Pending demands are sorted by start ascending, while approved and
						// history are sorted descending. A section's header is added only when the
						// section has items. Only history rows pass showStatus as true, and a
						// demand is marked new when its id is in newRequests.second.
						val pending = if (demandsVal.pending.demands.isNotEmpty()) {
							demandHeaderItem(R.drawable.ic_pending, R.string.demand_pending) + demandsVal.pending.demands.sortedBy { it.start }.map { demandItem(false, it, it.id in newRequests.second, OpenedFrom.pending) }
						} else {
							emptyList()
						}
						val approved = if (demandsVal.approved.demands.isNotEmpty()) {
							demandHeaderItem(R.drawable.ic_approve_green, R.string.demand_approved) + demandsVal.approved.demands.sortedByDescending { it.start }.map { demandItem(false, it, it.id in newRequests.second, OpenedFrom.approved) }
						} else {
							emptyList()
						}
						val history = if (demandsVal.history.demands.isNotEmpty()) {
							demandHeaderItem(R.drawable.ic_history, R.string.demand_history) + demandsVal.history.demands.sortedByDescending { it.start }.map { demandItem(true, it, it.id in newRequests.second, OpenedFrom.history) }
						} else {
							emptyList()
						}
						val allDemands = pending + approved + history
						// Example: with 0 pending, 2 approved and 0 history, the list is the
						// category row, the approved header and two items. When all three sections
						// are empty, a single empty item follows the row.
						demands_summaries.show(demandBigItemRow(groupsVal) + allDemands.ifEmpty { emptyItem })

						val demandsRefreshing = demands.value.refreshing
						// A failed refresh is shown as a message, and then
						// RefreshDemandsMySummaryErrorShown is sent to the state.
						if (demandsRefreshing is Update.Failure) {
							demands_parent.message(demandsRefreshing.value.handleError().getMessage(context, string(R.string.refresh_failed)))
							send(DemandsMsg.RefreshDemandsMySummaryErrorShown)
						}

						val categoriesRefreshing = eventMyCategory.value.refreshing
						if (categoriesRefreshing is Update.Failure) {
							demands_parent.message(categoriesRefreshing.value.handleError().getMessage(context, string(R.string.refresh_failed)))
							send(DemandsMsg.RefreshEventMyCategoriesErrorShown)
						}

						onScrollLogListener?.let { demands_summaries.removeOnScrollListener(it) }
						val onScrollListener = object: RecyclerView.OnScrollListener() {
							override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
								// A nonzero offset means the list has left its top. Comparing the
								// value with false also skips logging when the subject holds no
								// value.
								if (dp(demands_summaries.computeVerticalScrollOffset()) != 0 && scrollLogged.value == false) {
									scrollLogged.onNext(true)
									firebaseAnalytics?.logEvent("tab_requests_action_scroll", Bundle().apply {
										// The counts come from the emission that created this
										// listener.
										putInt("pending_count", demandsVal.pending.demands.size)
										putInt("history_count", demandsVal.history.demands.size)
									})
								}
							}
						}
						demands_summaries.addOnScrollListener(onScrollListener)
						onScrollLogListener = onScrollListener
					}
					// The summary loaded but the categories failed, so the retry button requests
					// all three again. If the categories are still loading, no branch matches and
					// only the spinner shows.
					demands is State.Value && eventMyCategory is State.Failure -> {
						showError(eventMyCategory.value)
						eventMyCategory.value.handleError()
						try_again.setOnClickListener {
							send(DemandsMsg.DemandsMySummary)
							send(DemandsMsg.EventMyCategories)
							send(UserDataMsg.GetServerVersion)
						}
					}
					// A summary failure takes this branch whatever the state of the categories.
					demands is State.Failure -> {
						showError(demands.value)
						demands.value.handleError()
						try_again.setOnClickListener {
							send(DemandsMsg.DemandsMySummary)
							send(DemandsMsg.EventMyCategories)
							send(UserDataMsg.GetServerVersion)
						}
					}
				}
			}

			// Servers below the minimum version get a purchase prompt instead of the list. The
			// button asks for the server version again and opens a web address built with the
			// current language name.
			demandsServerVersion is NetworkData.Value && demandsServerVersion.value < Version(minDemandsServerVersion) -> {
				error_layout.beVisible()
				error_image?.setImageResource(R.drawable.empty_states_requests)
				error_title?.text = string(R.string.approval_module_not_payed_title)
				try_again.apply {
					text = string(R.string.approval_buy_module)
					setOnClickListener {
						send(UserDataMsg.GetServerVersion)
						startIfAvailable(activity, Intent(Intent.ACTION_VIEW).setData(Uri.parse(string(R.string.about_approval_system_address, context.getLanguage().name))))
					}
				}
				error_subtitle?.text = string(R.string.approval_module_not_payed)
				error_subtitle?.let { it.visible() }
			}

			// The demand list is not built when the version request fails. While the version is
			// still loading, no branch runs and only the spinner shows.
			demandsServerVersion is NetworkData.Failure -> {
				showError(demandsServerVersion.value)
			}
		}
	}

	// The bar under the toolbar follows the scroll offset up to the px(40) limit. For example, an
	// offset of 25 gives translationY -25, while an offset of 100 gives the limit and shows the
	// shadow.
	demands_summaries.addOnScrollListener(object: RecyclerView.OnScrollListener() {
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = demands_summaries.computeVerticalScrollOffset().toFloat().let { offset ->
			under_toolbar.translationY = max(-offset, -px(40).toFloat())
			demands_shadow.beVisibleIf(offset >= px(40).toFloat())
		}
	})
}

/**
 * One row per demand. Its date text has three cases: a daysCount of 1, or of zero and below, shows
 * the start date and weekday. A larger count, for example 3, shows start day.month, then end date,
 * then the plural text for 3 days.
 */
internal fun demandItem(showStatus: Boolean, demand: Demand, isNew: Boolean, openingFrom: OpenedFrom) = showAs(R.layout.demand_item) {
	logo.setImageResource(demand.logo.drawable())
	logo_background.tint(demand.logo.color())
	demand_name.text = demand.name
	demand_new.beVisibleIf(isNew)
	demand_date.text = when {
		demand.daysCount == 1 -> "${demand.start.toDate("dd.MM. yyyy")}  •  ${demand.start.toDate("EEEE").capitalize()}"
		demand.daysCount > 1 -> "${demand.start.toDate("dd.MM")} - ${demand.end.toDate("dd.MM. yyyy")}  •  ${plurals(R.plurals.days_plurals, demand.daysCount, demand.daysCount)}"
		else -> "${demand.start.toDate("dd.MM. yyyy")}  •  ${demand.start.toDate("EEEE").capitalize()}"
	}

	// The status icon is always set, but showStatus decides whether it is visible.
	demand_state_icon.setImageResource(demand.status.drawableId())

	demand_state_icon.beVisibleIf(showStatus)

	setOnClickListener {
		// openingFrom tells the detail screen which section the row came from.
		startDemandDetail(demand.id, openingFrom)
	}
}

/**
 * Returns a one-element list so it can be concatenated with lists of demand rows.
 */
internal fun demandHeaderItem(drawableId: Int, textId: Int) = listOf(showAs(R.layout.demand_header_item) {
	demand_icon_state.setImageResource(drawableId)
	demand_state.text = string(textId)
})

/**
 * A null remainingFund hides the fund badge. The pending icon is shown only when the group status
 * is nothing. A click logs the category id before opening the calendar for the group.
 */
private fun demandBigItem(group: EventGroup) = showAs(R.layout.demand_big_item) {
	big_logo.setImageResource(group.eventCategory.logo.drawable())
	big_logo_background.tint(group.eventCategory.logo.color())
	demand_big_name.text = group.eventCategory.name
	demand_big_days.text = group.remainingFund?.toString()
	demand_big_days_background.beVisibleIf(group.remainingFund != null)
	demand_big_state_icon.setImageResource(R.drawable.ic_pending)
	demand_big_state_icon.beVisibleIf(group.status == ApprovableStatus.nothing)
	setOnClickListener {
		firebaseAnalytics?.logEvent("tab_requests_action_category", Bundle().apply {
			putString("id", group.eventCategory.id.value)
		})
		startCalendar(group)
	}
}

/**
 * Wraps a nested horizontal list of category items as a single item of the outer list.
 */
internal fun demandBigItemRow(groups: EventGroups) = listOf(showAs(R.layout.demand_big_item_row) {
	demands_big.show(groups.eventGroup.map { demandBigItem(it) })
	demands_big.horizontal()
})

/**
 * A shared one-element list, used when no section has any demands.
 */
internal val emptyItem = listOf(showAs(R.layout.demand_empty_item) {})

/**
 * Covers all five statuses. partially_approved shares the pending icon, and canceled and denied
 * share the decline icon.
 */
fun DemandStatus.drawableId() = when(this) {
	DemandStatus.pending -> R.drawable.ic_pending
	DemandStatus.canceled -> R.drawable.ic_decline_red
	DemandStatus.denied -> R.drawable.ic_decline_red
	DemandStatus.approved -> R.drawable.ic_approve_green
	DemandStatus.partially_approved -> R.drawable.ic_pending
}

/**
 * adminApproved changes only the label for approved demands.
 */
fun DemandStatus.stringId(adminApproved: Boolean) = when(this) {
	DemandStatus.canceled -> R.string.demand_state_canceled
	DemandStatus.pending -> R.string.demand_state_pending
	DemandStatus.approved -> if (adminApproved) R.string.demand_state_approved_by_admin else R.string.demand_state_approved
	DemandStatus.denied -> R.string.demand_state_denied
	DemandStatus.partially_approved -> R.string.demand_state_partially_approved
}
