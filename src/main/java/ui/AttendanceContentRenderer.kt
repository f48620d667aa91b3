/*
 * Renders the attendance screen from one combined input: the current-event state, the
 * event-category state and the user data. Each call sets the toolbar, refresh spinner, category
 * list, retry button and error layout again, so it can run on every emission. The category list
 * holds a placeholder row, the first category, the other category cards and a spacer row. The
 * spacer's height comes from comparing a computed content height with the list's current height.
 * Retry buttons get listeners that call back through whenAttached.
 */
package ui

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiError
import app.common.extensions.handleError
import app.common.extensions.showError
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import events.CurrentEventResponse
import events.GetAllEventsResponse
import extensions.android.activity
import extensions.android.beVisibleIf
import extensions.android.dimen
import extensions.android.integer
import gr.extensions.px
import gr.extensions.screenWidthPixels
import kotlin.math.max
import recycler.ListItem
import recycler.RecyclerListView
import recycler.showAs
import rx.subjects.BehaviorSubject
import state.State
import state.Update
import units.demands.EventCategoryId
import units.user.UserData

/**
 * whenAttached is public because both retry listeners reach the view through the renderer. A null
 * categoriesState fails every State check and only matches the explicit null tests below.
 */
class AttendanceContentRenderer(
        private val parent: AttendanceBinding,
        val whenAttached: View,
        private val categoryAnimationId: BehaviorSubject<EventCategoryId?>) : (Triple<State<ApiError, CurrentEventResponse>, State<ApiError, GetAllEventsResponse>?, UserData?>) -> Unit {

    override operator fun invoke(input: Triple<State<ApiError, CurrentEventResponse>, State<ApiError, GetAllEventsResponse>?, UserData?>) {
        val (currentState, categoriesState, data) = input

        // Null names are dropped before joining, so a null user gives an empty title and a lone
        // first name gets no trailing space.
        whenAttached.findViewById<TextView>(R.id.toolbar_title).text = listOfNotNull(data?.firstName, data?.lastName).joinToString(" ").trim()
        whenAttached.findViewById<SimpleDraweeView>(R.id.user_image).setImageURI(data?.photo)

        // The spinner stays on while either source is refreshing. A Loading or Failure state on
        // either side counts as not refreshing.
        whenAttached.findViewById<SwipeRefreshLayout>(R.id.refresh)
                .isRefreshing = (currentState is State.Value && currentState.value.refreshing == Update.Running)
                        || (categoriesState is State.Value && categoriesState.value.refreshing == Update.Running)

        if (categoriesState is State.Value) {
            // width of a single category item
            val width = ((whenAttached.activity as Activity).screenWidthPixels -
                    (2f.times(whenAttached.dimen(R.dimen.attendance_item_margin)
                            .times(whenAttached.integer(R.integer.attendance_items_count))) + 2f.times(whenAttached.dimen(R.dimen.attendance_recycler_padding)))
                    )
                    .div(whenAttached.integer(R.integer.attendance_items_count)).toInt()
            // A row is counted as tall as an item is wide, plus the item's top and bottom margins.
            val itemHeight = width + 2.times(whenAttached.dimen(R.dimen.attendance_item_margin)).toFloat()
            // Header height is px(8) above and below a px(48) block, plus the recycler padding
            // twice.
            val header = whenAttached.px(8) + whenAttached.dimen(R.dimen.attendance_recycler_padding) +
                    whenAttached.dimen(R.dimen.attendance_recycler_padding) + whenAttached.px(48) + whenAttached.px(8)
            val lastPadding = whenAttached.dimen(R.dimen.attendance_recycler_padding)
            // The number of row heights counted is (max(size, 2) - 1) / count + 1, using integer
            // division. With 3 columns, 0, 1 or 2 categories give 1 row, and 7 give (7 - 1) / 3 +
            // 1 = 3.
            val contentHeight =whenAttached.dimen(R.dimen.attendance_recycler_padding_top) +
                    whenAttached.dimen(R.dimen.attendance_first_item_height) +
                    header.toFloat() + itemHeight.times(
                    (max(categoriesState.value.eventCategories.size, 2) - 1).div(
                            whenAttached.integer(R.integer.attendance_items_count)
                    ) + 1
            ) + lastPadding
            val columns = whenAttached.findViewById<RecyclerListView>(R.id.event_categories)
            columns.height.let {
                // The spacer height is 0 in landscape. It is the recycler padding when the list is
                // already at least as tall as the content. When the content overflows by less than
                // current_wrapper_height, the spacer fills the gap up to that height: list 1000,
                // content 1100 and wrapper 300 give 300 - 100 = 200. Larger overflows fall back to
                // the recycler padding. Before the first layout pass the list height is 0, so the
                // overflow is the whole content height.
                val bottomPadding = if (whenAttached.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    0
                } else if (it.toFloat() >= contentHeight) {
                    whenAttached.dimen(R.dimen.attendance_recycler_padding).toInt()
                } else {
                    (contentHeight - it.toFloat()).let {
                        if (it < whenAttached.dimen(R.dimen.current_wrapper_height)) {
                            whenAttached.dimen(R.dimen.current_wrapper_height).toInt() - it.toInt()
                        } else {
                            whenAttached.dimen(R.dimen.attendance_recycler_padding).toInt()
                        }
                    }
                }

                // Row order: the placeholder, the first category via firstAttendanceEvent, every
                // other category as a card, then the spacer. With no categories, only the
                // placeholder and the spacer remain.
                listOf(
                        showAs(R.layout.attendance_first_placeholder_item, AttendancePlaceholderItemInit)) +
                        (categoriesState.value.eventCategories.firstOrNull()?.let {
                            listOf(firstAttendanceEvent(parent.locationDialog, it, categoryAnimationId, data))
                        }
                                ?: emptyList()) +
                        (categoriesState.value.eventCategories.drop(1).map {
                            attendanceEventCategoryCard(parent.locationDialog, it, categoryAnimationId, data)
                        }) +
                        showAs(R.layout.attendance_item_last, AttendanceLastItemHeight(bottomPadding))
            }.let {
                whenAttached.findViewById<RecyclerListView>(R.id.event_categories).showOnlyChanged(it)
            }
        } else if (categoriesState is State.Failure) {
            // A failed categories state is only reported here. Its error layout is shown at the
            // end of this method.
            categoriesState.value.handleError()
        }

        if (currentState is State.Value) {
            // A refresh failure takes precedence. An updating failure is handled only when
            // refreshing has not failed.
            if (currentState.value.refreshing is Update.Failure) {
                currentState.value.refreshing.value.handleError()
            } else if (currentState.value.updating is Update.Failure) {
                currentState.value.updating.value.handleError()
            }
        } else if (currentState is State.Failure) {
            currentState.value.handleError()
        }

        // This runs after the category list is set, so while either source is Loading the five
        // loading rows are the last list shown.
        if (currentState is State.Loading || categoriesState is State.Loading) {
            whenAttached.findViewById<RecyclerListView>(R.id.event_categories).show((1..5).map {
                loadingItem()
            })
        }

        // The plain retry re-requests only the current event, and it is wired only when categories
        // are null.
        if (currentState is State.Failure && categoriesState == null) {
            whenAttached.findViewById<MaterialButton>(R.id.try_again)
                    .setOnClickListener(AttendanceRetryClickListener(this))
        }

        // The current event loaded but its categories failed, so this retry asks for categories of
        // the loaded event.
        if (currentState is State.Value && categoriesState is State.Failure) {
            whenAttached.findViewById<MaterialButton>(R.id.try_again)
                    .setOnClickListener(AttendanceRetryWithCategoryClickListener(this, currentState))
        }

        // If both sources failed and categories are non-null, the categories error is the one
        // displayed below.
        whenAttached.findViewById<FrameLayout>(R.id.error_layout).beVisibleIf(
                (currentState is State.Failure && categoriesState == null) ||
                        categoriesState is State.Failure)

        if (currentState is State.Failure && categoriesState == null) {
            whenAttached.findViewById<FrameLayout>(R.id.error_layout).showError(currentState.value)
        } else if (categoriesState is State.Failure) {
            whenAttached.findViewById<FrameLayout>(R.id.error_layout).showError(categoriesState.value)
        }
    }
}
