/*
 * Runs a screen for picking an event category, opened for a result. startEventPicker puts the
 * current category into the intent as JSON, keyed by EventCategory's class name. eventPicker reads
 * it back, asks for the user's categories and redraws whenever the categories state or the
 * selection emits. Tapping a row returns that category as JSON under the same key with an OK
 * result and closes the screen.
 */
package ui

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.gson
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.showError
import app.send
import app.state
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import events.EventCategory
import extensions.android.activity as hostActivity
import extensions.android.beVisibleIf
import extensions.android.finish
import extensions.android.message
import extensions.android.resultOK
import extensions.android.tint
import functional.latestToPair
import gr.extensions.activity
import gr.extensions.px
import gr.extensions.string
import gr.extensions.visible
import gr.extensions.visibleIf
import recycler.RecyclerListView
import recycler.showAs
import rx.whenAttached
import rx.subjects.BehaviorSubject
import state.State
import state.Update
import units.app_state.DemandsMsg

/**
 * The caller's onActivityResult sees request code 1 and reads the picked category from the extra
 * keyed by EventCategory's class name.
 */
fun View.startEventPicker(selectedCategory: EventCategory? = null) {
    activity.startActivityForResult(Intent(context, EventPickerActivity::class.java).also {
        // With no current category no extra is written, so the picker starts from a null
        // selection.
        if (selectedCategory != null) it.putExtra(EventCategory::class.java.name, gson.toJson(selectedCategory, EventCategory::class.java))
    }, 1)
}

fun View.eventPicker() = whenAttached { bind ->
    // category handed over by startEventPicker, or null when none was selected
    val selectedCategory = BehaviorSubject.create(
        gson.fromJson(activity.intent.getStringExtra(EventCategory::class.java.name), EventCategory::class.java)
    )

    // Leaving through the navigation icon finishes the screen without setting a result.
    findViewById<Toolbar>(R.id.event_picker_toolbar).setNavigationOnClickListener { hostActivity.finish() }
    findViewById<TextView>(R.id.event_picker_title).text = string(R.string.event_picker_title)

    // Pulling to refresh sends the refresh message, while the initial load below sends the plain
    // request; the two drive different parts of the state.
    findViewById<SwipeRefreshLayout>(R.id.event_picker_refresh).setOnRefreshListener { send(DemandsMsg.RefreshEventMyCategories) }
    send(DemandsMsg.EventMyCategories)

    // The latest categories state and selection are paired, so the whole screen is redrawn when
    // either one emits.
    bind(latestToPair(state.eventMyCategories, selectedCategory)) { (myCategories, eventCategory) ->
        findViewById<SwipeRefreshLayout>(R.id.event_picker_refresh).isRefreshing =
            myCategories is State.Value && myCategories.value.refreshing == Update.Running
        findViewById<ProgressBar>(R.id.event_picker_loading).beVisibleIf(myCategories == State.Loading)
        findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(myCategories is State.Failure)
        if (myCategories is State.Value) {
            val categories = myCategories.value.groups.eventGroup.map { it.eventCategory }
            // Exactly one of the list and the empty-state view is visible while a value is held.
            findViewById<RecyclerListView>(R.id.event_picker_items).beVisibleIf(categories.isNotEmpty())
            findViewById<FrameLayout>(R.id.event_empty_state).beVisibleIf(categories.isEmpty())
            // Every category from the groups is listed. Each item's model pairs the
            // category with its selected flag, so a selection change counts as a changed item.
            findViewById<RecyclerListView>(R.id.event_picker_items)
                .showOnlyChanged(categories.map { categoryItem(eventCategory, it) })

            val refreshing = myCategories.value.refreshing
            // A failed refresh keeps the old list on screen and only shows a message, falling back
            // to the refresh_failed text.
            if (refreshing is Update.Failure) {
                findViewById<CoordinatorLayout>(R.id.event_picker_parent)
                    .message(refreshing.value.handleError().getMessage(context, string(R.string.refresh_failed)))
            }
        } else if (myCategories is State.Failure) {
            myCategories.value.handleError()
            showError(myCategories.value)

            // The retry button sends the initial request again; its listener is set again on each
            // failure emission.
            findViewById<MaterialButton>(R.id.try_again).setOnClickListener { send(DemandsMsg.EventMyCategories) }
        }
    }

    findViewById<RecyclerListView>(R.id.event_picker_items).addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Scrolled down 25, the area under the toolbar moves up 25; at 100 it stops at minus
            // px(40) and the shadow shows, since 100 is at least 40.
            val y = findViewById<RecyclerListView>(R.id.event_picker_items).computeVerticalScrollOffset().toFloat()
            findViewById<View>(R.id.under_toolbar).translationY = (-y).coerceAtLeast(-px(40).toFloat())
            findViewById<View>(R.id.event_picker_shadow).visibleIf(y >= 40f)
        }
    })
}

/**
 * The model pairs the category with its selected flag, so rows differ when only the selection
 * changes.
 */
private fun categoryItem(selected: EventCategory, category: EventCategory) = R.layout.event_picker_item.showAs(category to (selected == category)) {
    findViewById<ImageView>(R.id.logo).setImageResource(category.logo.drawable())
    findViewById<ImageView>(R.id.logo_background).tint(category.logo.color())
    findViewById<TextView>(R.id.event_name).text = category.name
    findViewById<View>(R.id.filter_logo).visible()
    findViewById<RadioButton>(R.id.event_state).isChecked = selected == category

    setOnClickListener {
        // The result is set before finish so that the caller receives it.
        resultOK {
            if (category != null) it.putExtra(EventCategory::class.java.name, gson.toJson(category, EventCategory::class.java))
        }
        finish()
    }
}
