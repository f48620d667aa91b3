/*
 * Runs a screen for picking a superior, optionally for a given user. startSuperiorSelection puts
 * the user id (as JSON) and the current superior's id into the intent and starts the activity for
 * a result. When the view is attached, superiorSelection reads both values back, requests the
 * superiors, and pairs their state with the search text. Each update filters the list by full name
 * and rebuilds the rows, with a "not selected" row first when the search is blank. Tapping a row
 * calls resultOK and then finishes.
 */
package app.ui.users

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar

import api.gson

import app.UserId
import app.core.user.SuperiorsMsg
import app.core.user.UserSimplified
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
import extensions.android.intentString
import extensions.android.resultOK
import extensions.android.string
import extensions.android.textChanges

import functional.latestToPair

import gr.extensions.activity

import kotlinx.android.synthetic.main.superior_selection_item.view.*

import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs
import recycler.showErrorItem

import rx.whenAttached

import state.NetworkData

/**
 * Extra key for the current superior's id, read back by intentString in superiorSelection.
 */
const val actualSuperiorIdIntentTag = "com.bribetra.fingera.app.ui.users.actualSuperiorId"

fun View.startSuperiorSelection(userId: UserId?, actualSuperiorId: UserId?) {
    this.activity.startActivityForResult(Intent(context, SuperiorSelectionActivity::class.java).apply {
        if (userId != null) {
            // Omitted when userId is null, so the hasExtra check in superiorSelection turns a
            // missing extra back into null.
            putExtra(UserId::class.java.name, gson.toJson(userId, UserId::class.java))
        }
        putExtra(actualSuperiorIdIntentTag, actualSuperiorId?.value)
    }, superiorSelectionRequestCode)
}

fun View.superiorSelection() = whenAttached { bind ->
    findViewById<Toolbar>(R.id.superior_selection_toolbar).setNavigationOnClickListener {
        androidActivity.finish()
    }
    findViewById<Toolbar>(R.id.search_toolbar).setNavigationOnClickListener {
        // Shows the search menu item again, which the search action hides when search opens.
        findViewById<Toolbar>(R.id.superior_selection_toolbar).menu.findItem(R.id.users_search)?.isVisible = true
        androidActivity.closeSearch()
    }
    bind(findViewById<EditText>(R.id.search_input).textChanges()) {
        findViewById<FrameLayout>(R.id.clear_input_layout).beInvisibleIf(it.isBlank())
    }
    findViewById<FrameLayout>(R.id.clear_input_layout).setOnClickListener {
        findViewById<EditText>(R.id.search_input).setText("")
    }
    findViewById<Toolbar>(R.id.superior_selection_toolbar).apply {
        // Clearing first means attaching again does not add a second copy of the inflated menu
        // items.
        menu.clear()
        inflateMenu(R.menu.search)
        setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.users_search -> {
                    this@whenAttached.findViewById<Toolbar>(R.id.superior_selection_toolbar)
                        .menu.findItem(R.id.users_search)?.isVisible = false
                    this@whenAttached.openSearch()
                }
            }
            // Every menu click is reported as handled, including ids other than users_search.
            true
        }
    }
    val userIdToSelectSuperiorFor = if (activity.intent.hasExtra(UserId::class.java.name))
        gson.fromJson(activity.intent.getStringExtra(UserId::class.java.name), UserId::class.java)
    else
        null
    val actualSuperiorId = intentString(actualSuperiorIdIntentTag)?.let(::UserId)
    // The request is sent before subscribing to state.superiors, and a failure row's retry sends
    // it again.
    send(SuperiorsMsg.GetSuperiors(userIdToSelectSuperiorFor))
    // Either a new superiors state or new search text produces a new pair, so both trigger a
    // rebuild.
    val superiors = latestToPair(
        state.superiors(userIdToSelectSuperiorFor),
        findViewById<EditText>(R.id.search_input).textChanges().map { it.removeDiacritic() }
    )
    bind(superiors) {
        val (superiorsState, searchString) = it
        if (superiorsState is NetworkData.Value) {
            val superiorItems = superiorsState.value.superiors
                .filter {
                    // The match is case-sensitive: the name "Jan Novak" matches the search "an
                    // Nov" but not "novak".
                    listOf(it.firstName.removeDiacritic(), it.lastName.removeDiacritic())
                        .joinToString(" ")
                        .contains(searchString)
                }
                .map { superiorItem(it, actualSuperiorId) }

            findViewById<RecyclerListView>(R.id.superiors_list)
                .showOnlyChanged(notSelected(searchString, actualSuperiorId) + superiorItems)
        } else if (superiorsState is NetworkData.Failure) {
            findViewById<RecyclerListView>(R.id.superiors_list).showErrorItem(superiorsState.value) {
                send(SuperiorsMsg.GetSuperiors(userIdToSelectSuperiorFor))
            }
        }
        // The progress bar is visible only while the state is Loading, and hidden for Value and
        // Failure.
        findViewById<ProgressBar>(R.id.progress).beVisibleIf(superiorsState is NetworkData.Loading)
    }
}

private fun notSelected(searchString: String, actualSuperiorId: UserId?): List<ListItem> = searchString.run {
    if (isBlank())
        listOf(notSelectedItem(actualSuperiorId))
    else
        emptyList()
}

private fun notSelectedItem(actualSuperiorId: UserId?) = showAs(R.layout.superior_selection_item) {
    superior_selection_name.text = string(R.string.superior_selection_not_selected)
    superior_selection_radio_button.isChecked = false
    // Checked only when there is no current superior.
    superior_selection_radio_button.isChecked = actualSuperiorId == null
    setOnClickListener {
        superior_selection_radio_button.isChecked = true
        // No extra is attached, so the caller finds no UserSimplified extra when "none" is chosen.
        resultOK { }
        finish()
    }
}

private fun superiorItem(superior: UserSimplified, actualSuperiorId: UserId?) = showAs(R.layout.superior_selection_item) {
    superior_selection_name.text = "${superior.firstName} ${superior.lastName}"
    superior_selection_radio_button.isChecked = false
    // Checked only for the row whose userId equals the current superior's id.
    superior_selection_radio_button.isChecked = actualSuperiorId == superior.userId
    setOnClickListener {
        superior_selection_radio_button.isChecked = true
        resultOK {
            // The chosen superior is sent back as JSON under the UserSimplified class name.
            it.putExtra(UserSimplified::class.java.name, gson.toJson(superior, UserSimplified::class.java))
        }
        finish()
    }
}
