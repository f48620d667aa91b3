/*
 * Lets the user pick one group from their account and returns it to the caller as an activity
 * result. startGroupSelection launches GroupSelectionActivity for groupSelectionRequestCode,
 * passing the current group id as JSON under the GroupId class name. groupSelection reads that id
 * back, requests the user account, and redraws the group list from the latest account state paired
 * with the diacritic-stripped search text. The toolbar search item is hidden while search is open
 * and shown again when search closes.
 */
package app.ui.users

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import api.gson

import app.core.user.Group
import app.core.user.GroupId
import app.core.user.UserAccountMsg
import app.send
import app.state
import app.ui.closeSearch
import app.ui.openSearch
import app.ui.removeDiacritic

import com.bribetra.fingera.R

import extensions.android.activity as androidActivity
import extensions.android.beInvisibleIf
import extensions.android.beVisibleIf
import extensions.android.finish
import extensions.android.resultOK
import extensions.android.textChanges

import functional.latestToPair

import gr.extensions.activity

import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs
import recycler.showErrorItem

import rx.whenAttached

import state.NetworkData

fun View.startGroupSelection(actualGroupId: GroupId?) {
	activity.startActivityForResult(
		Intent(context, GroupSelectionActivity::class.java).apply {
			// With no current group, no extra is added, so groupSelection reads a null id.
			if (actualGroupId != null)
				putExtra(GroupId::class.java.name, gson.toJson(actualGroupId, GroupId::class.java))
		},
		groupSelectionRequestCode
	)
}

internal fun View.groupSelection() {
	whenAttached { bind ->
		findViewById<Toolbar>(R.id.group_selection_toolbar).setNavigationOnClickListener { androidActivity.finish() }
		findViewById<Toolbar>(R.id.search_toolbar).setNavigationOnClickListener {
			findViewById<Toolbar>(R.id.group_selection_toolbar).menu.findItem(R.id.users_search)?.isVisible = true
			androidActivity.closeSearch()
		}
		bind(findViewById<EditText>(R.id.search_input).textChanges()
			) {
				// The clear button is shown only while the search text is not blank.
				findViewById<FrameLayout>(R.id.clear_input_layout).beInvisibleIf(it.isBlank())
			}
		findViewById<FrameLayout>(R.id.clear_input_layout)
			.setOnClickListener {
				findViewById<EditText>(R.id.search_input).setText("")
			}

		findViewById<Toolbar>(R.id.group_selection_toolbar).apply {
			// Clearing before inflating keeps the search item from being added twice if this block
			// runs again.
			menu.clear()
			inflateMenu(R.menu.search)
			setOnMenuItemClickListener { menuItem ->
				when (menuItem.itemId) {
					R.id.users_search -> {
						this@whenAttached.findViewById<Toolbar>(R.id.group_selection_toolbar).menu.findItem(R.id.users_search)?.isVisible = false
						this@whenAttached.openSearch()
					}
				}
				// Every menu click is reported as handled, including items other than search.
				true
			}
		}

		val actualGroupId: GroupId? =
			if (activity.intent.hasExtra(GroupId::class.java.name))
				gson.fromJson(activity.intent.getStringExtra(GroupId::class.java.name), GroupId::class.java)
			else null

		// The request goes out once here, and its result arrives through state.userAccount in the
		// binding below.
		send(UserAccountMsg.GetUserAccount)

		// A new account state or new search text re-renders the list. A blank filter keeps every
		// group, and matching is a case-sensitive contains, so a filter of "ab" keeps "Tab" but
		// drops "Ba".
		bind(latestToPair(state.userAccount, findViewById<EditText>(R.id.search_input).textChanges().map { it.removeDiacritic() })
			) { (userAccountData, filter) ->
				if (userAccountData is NetworkData.Value)
					findViewById<RecyclerListView>(R.id.groups_list).show(
						userAccountData.value.groups.filter { filter.isNullOrBlank() || it.name.removeDiacritic().contains(filter) }.map { group ->
							groupItem(group, actualGroupId)
						})
				else
				if (userAccountData is NetworkData.Failure)
					findViewById<RecyclerListView>(R.id.groups_list).showErrorItem(userAccountData.value) {
						send(UserAccountMsg.GetUserAccount)
					}
				// This runs for every state, so the spinner hides once a value or a failure
				// arrives.
				findViewById<ProgressBar>(R.id.progress).beVisibleIf(userAccountData is NetworkData.Loading)
			}
	}
}

/**
 * A row starts checked only when its group id equals the id passed in from the caller's extra.
 */
internal fun groupItem(group: Group, actualGroupId: GroupId?): ListItem = showAs(R.layout.group_selection_item) {
	findViewById<TextView>(R.id.group_selection_name).text = group.name
	findViewById<RadioButton>(R.id.group_selection_radio_button).isChecked = false
	findViewById<RadioButton>(R.id.group_selection_radio_button).isChecked = actualGroupId == group.groupId
	setOnClickListener {
		// The tick shows at once, then the tapped Group is stored as JSON under its class name as
		// the OK result before the activity finishes.
		findViewById<RadioButton>(R.id.group_selection_radio_button).isChecked = true
		activity.resultOK {
			group?.let { putExtra(Group::class.java.name, gson.toJson(group, Group::class.java)) }
		}
		finish()
	}
}
