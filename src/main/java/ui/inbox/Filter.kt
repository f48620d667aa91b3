/*
 * Builds the inbox filter screen, where the user picks one requester and one event category from
 * the approvals already loaded under the applied filter. A module-level subject holds the filter
 * being edited: startInboxFilter seeds it before opening the screen, row clicks and reset rewrite
 * it, and the apply button reads it once and sends it to the app state. The screen pairs that
 * edited filter with the inbox data stored for the applied filter and rebuilds the list on every
 * emission, so radio states follow edits without reloading.
 */
package ui.inbox

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.UserId
import app.firebaseAnalytics
import app.send
import app.state
import app.common.extensions.getMessage
import app.common.extensions.handleError

import com.bribetra.fingera.R

import events.EventCategoryLogo

import extensions.android.beVisible
import extensions.android.beVisibleIf
import extensions.android.finish
import extensions.android.message
import extensions.android.tint

import functional.filterNotNull
import functional.latestToPair
import functional.takeOne

import gr.extensions.gone
import gr.extensions.string
import gr.extensions.visible

import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs

import rx.update
import rx.whenAttached
import rx.subjects.BehaviorSubject

import state.State
import state.Update

import ui.color
import ui.drawable

import units.app_state.ApprovalsMsg
import units.approval.InboxFilter
import units.approval.emptyInboxFilter
import units.demands.EventCategoryId
import units.demands.Requester

// Filter being edited on the filter screen; sent to the app state only when applied.
private val localFilter = BehaviorSubject.create<InboxFilter>(InboxFilter(null, null))

/**
 * Seeds the shared edited filter before the activity starts, so the screen's first emission
 * already reflects the filter passed in; with no argument the edit starts empty.
 */
fun View.startInboxFilter(filter: InboxFilter = emptyInboxFilter) {
    firebaseAnalytics?.logEvent("screen_filter", null)
    val startIntent = Intent(context, InboxFilterActivity::class.java)
    localFilter.onNext(filter)
    context.startActivity(startIntent)
}

fun View.inboxFilter() {
    whenAttached { bind ->
        findViewById<Toolbar>(R.id.inbox_filter_toolbar).setNavigationOnClickListener { finish() }
        findViewById<Toolbar>(R.id.inbox_filter_toolbar).apply {
            // Clearing first keeps the menu items from being added a second time if this setup
            // runs again on the same toolbar.
            menu.clear()
            inflateMenu(R.menu.inbox_filter)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    // Reset clears both the edited filter and the stored one, so the selection and
                    // the key used to look up inbox data change together.
                    R.id.reset -> {
                        localFilter.onNext(emptyInboxFilter)
                        send(ApprovalsMsg.ResetInboxFilter)
                    }
                }
                // Every menu click is reported as handled, including ids other than reset.
                return@setOnMenuItemClickListener true
            }
        }
        findViewById<SwipeRefreshLayout>(R.id.inbox_filter_refresh).setOnRefreshListener {
            send(ApprovalsMsg.RefreshInbox)
        }
        send(ApprovalsMsg.GetInbox)
        // Each time the stored filter changes, switchMap drops the old pairing and pairs the
        // latest edited filter with the inbox entry for that stored filter, which may be null
        // until loaded. The options therefore come from the applied filter, while the selection
        // comes from local edits.
        val filterState = state.inboxFilter.switchMap { storedFilter ->
            latestToPair(localFilter, state.inbox.filterNotNull().map { inbox -> inbox.data[storedFilter] })
        }
        bind(filterState) { (currentFilter, inboxFilter) ->

            findViewById<SwipeRefreshLayout>(R.id.inbox_filter_refresh).run {
                // The spinner shows only for a loaded value whose refresh is running; loading and
                // failure states leave it off.
                isRefreshing = (inboxFilter as? State.Value)
                    ?.value
                    ?.refreshing == Update.Running
            }
            findViewById<ProgressBar>(R.id.inbox_filter_loading).beVisibleIf(inboxFilter == State.Loading)
            findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(inboxFilter is State.Failure)

            when (inboxFilter) {
                is State.Value -> {
                    val approvals = (inboxFilter.value.approvals.pending.approvals + inboxFilter.value.approvals.resolved.approvals)
                    // Approvals without a requester are skipped and distinct drops equal
                    // requesters, so three approvals from two requesters give two rows. A row is
                    // selected when its id matches the edited user.
                    val users = approvals
                        .asSequence()
                        .filter { it.requester != null }
                        .map { it.requester!! }
                        .distinct()
                        .map { FilterItem(it.id == currentFilter.user?.id, it) }
                        .toList()
                    // Categories come from every approval, pending and resolved, and are selected
                    // by id against the edited category.
                    val categories = approvals
                        .asSequence()
                        .map { Category(it.eventCategoryId, it.name, it.logo) }
                        .distinct()
                        .map { FilterItem(it.id == currentFilter.category?.id, it) }
                        .toList()

                    findViewById<RecyclerListView>(R.id.inbox_filter_items).beVisibleIf(users.plus(categories).isNotEmpty())
                    findViewById<FrameLayout>(R.id.filter_empty_state).beVisibleIf(users.plus(categories).isEmpty())
                    // Each non-empty section contributes a header, an "all" row and its items;
                    // with two users and no categories the list is those four rows.
                    val filterItems = (if (users.isNotEmpty()) inboxHeaderItem(R.drawable.ic_person_black_24dp, R.string.approval_filter_users) + defaultUserEmptyItem(users) + users.map { filterUserItem(it) } else listOf()) +
                            if (categories.isNotEmpty()) inboxHeaderItem(R.drawable.ic_event_black_24dp, R.string.approval_filter_events) + defaultEventEmptyItem(categories) + categories.map { filterCategoryItem(it) } else listOf()
                    findViewById<RecyclerListView>(R.id.inbox_filter_items).showOnlyChanged(filterItems)
                    when (val refreshing = inboxFilter.value.refreshing) {
                        is Update.Failure -> {
                            // Shows the refresh error, falling back to the generic refresh-failed
                            // text when no specific message is available.
                            findViewById<CoordinatorLayout>(R.id.inbox_filter_parent).message(
                                refreshing.value.handleError().getMessage(
                                    context,
                                    string(R.string.refresh_failed)
                                )
                            )
                            // takeOne reads the stored filter once, so the error-shown report
                            // carries the key current at that moment.
                            state.inboxFilter.takeOne {
                                send(ApprovalsMsg.RefreshInboxErrorShown(it))
                            }
                        }
                        else -> {}
                    }
                    findViewById<View>(R.id.inbox_filter_apply).let {
                        it.beVisible()
                        it.findViewById<TextView>(R.id.card_btn_text).text =
                            string(R.string.approval_filter_action)
                        // The listener is set again on every emission. On click it reads the
                        // edited filter once, sends it to the app state, and closes the screen; a
                        // chosen "all" row (blank id) sets no filter for its section.
                        it.setOnClickListener {
                            localFilter.takeOne {
                                send(ApprovalsMsg.UpdateInboxFilter(InboxFilter(it.user?.takeIf { u -> u.id.value.isNotEmpty() }, it.category?.takeIf { c -> c.id.value.isNotEmpty() })))
                            }

                            finish()
                        }
                    }
                }
                is State.Failure -> {
                    // A failed load only passes its error to handleError here; the error layout
                    // toggled above covers what the user sees.
                    inboxFilter.value.handleError()
                }
                else -> {}
            }
        }

    }
}


/**
 * The "all" row is selected when no requester is. It carries a blank id, which the apply handler
 * turns into no user filter.
 */
fun View.defaultUserEmptyItem(users: List<FilterItem<Requester>>): ListItem {
    val isSelected = users.none { it.isSelected }
    return filterUserItem(
        FilterItem(
            isSelected,
            Requester(UserId(""), string(R.string.approval_filter_user_none_item), "")
        )
    )
}

/**
 * This is the category counterpart: it is selected when no category is, its blank id is dropped on
 * apply, and it shows the no-activity logo.
 */
fun View.defaultEventEmptyItem(categories: List<FilterItem<Category>>): ListItem {
    val isSelected = categories.none { it.isSelected }
    return filterCategoryItem(
        FilterItem(
            isSelected,
            Category(
                EventCategoryId(""),
                string(R.string.approval_filter_category_none_item),
                EventCategoryLogo.NoActivity
            )
        )
    )
}

/**
 * Clicking writes the requester into the edited filter. The radio state is not changed here; it
 * follows from the next paired emission that rebuilds the list. The stored name is the requester's
 * toString, the same text the row shows.
 */
fun filterUserItem(requester: FilterItem<Requester>): ListItem = showAs(R.layout.approve_filter_item, requester) {
    findViewById<TextView>(R.id.filter_name).text = requester.item.toString()
    findViewById<View>(R.id.filter_logo).gone()
    findViewById<RadioButton>(R.id.filter_state).isChecked = requester.isSelected
    setOnClickListener {
        localFilter.update {
            it.copy(user = InboxFilter.User(requester.item.id, requester.item.toString()))
        }

    }
}

/**
 * Shows the category's logo tinted with its color. On click it copies id, name and logo into the
 * edited filter, replacing any earlier category while keeping the user choice.
 */
fun filterCategoryItem(category: FilterItem<Category>): ListItem = showAs(R.layout.approve_filter_item, category) {
    findViewById<ImageView>(R.id.logo).setImageResource(category.item.logo.drawable())
    findViewById<ImageView>(R.id.logo_background).tint(category.item.logo.color())
    findViewById<TextView>(R.id.filter_name).text = category.item.name
    findViewById<View>(R.id.filter_logo).visible()
    findViewById<RadioButton>(R.id.filter_state).isChecked = category.isSelected
    setOnClickListener {
        localFilter.update {
            it.copy(category = InboxFilter.Category(category.item.id, category.item.name, category.item.logo))
        }
    }
}
