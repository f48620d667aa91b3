/*
 * Sets up the attendance screen each time it is bound to a root view. It configures the
 * event-category grid, its snapping and the animated name switcher. It then sends the initial load
 * messages and binds state streams to handlers, whose results arrive through those streams.
 * Finally it positions the pull-to-refresh spinner according to orientation. One subject,
 * categoryAnimationId, is created per binding and handed to the content renderer, so the category
 * cards it builds share which category is currently animating.
 */
package ui

import android.app.Dialog
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.send
import app.state
import app.core.user.UserAccountMsg
import app_state.EventsMsg
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.bribetra.fingera.R
import extensions.android.dimen
import extensions.android.getActivity
import extensions.android.integer
import functional.latestToTriple
import gr.extensions.px
import recycler.GridLayoutManagerAccurateOffset
import recycler.RecyclerListView
import rx.BindFunction
import rx.subjects.BehaviorSubject
import units.demands.EventCategoryId
import units.user.PreferencesMsg
import units.user.UserDataMsg
import user.SettingsMsg

class AttendanceBinding(val locationDialog: Dialog) : (View, BindFunction) -> Unit {

    override fun invoke(root: View, bind: BindFunction) {

        // Null means no category card is running its countdown animation. Cards set it to their
        // own id while animating and back to null afterwards.
        val categoryAnimationId = BehaviorSubject.create<EventCategoryId?>(null as EventCategoryId?)

        // The layout id is used as the view type here; a max of 0 keeps no recycled views of that
        // type in the pool.
        root
            .findViewById<RecyclerListView>(R.id.event_categories)
            .recycledViewPool.setMaxRecycledViews(R.layout.attendance_item, 0)

        // The same column count feeds both the grid manager and the span lookup, so both see the
        // same number of columns.
        var attendanceItemsCount = root.integer(R.integer.attendance_items_count)

        root
            .findViewById<RecyclerListView>(R.id.event_categories)
            .layoutManager = GridLayoutManagerAccurateOffset(
            root.context,
            attendanceItemsCount
        )
            .apply {
                spanSizeLookup = AttendanceSpanSizeLookup(root, attendanceItemsCount)
            }

        // Snaps scrolled items to the top edge, taking the list's padding into account.
        GravitySnapHelper(Gravity.TOP)
            .apply { setSnapToPadding(true) }
            .apply { attachToRecyclerView(root.findViewById<RecyclerListView>(R.id.event_categories)) }

        root.findViewById<TextSwitcher>(R.id.current_name).setFactory(
            AttendanceViewFactory(root))

        root.findViewById<TextSwitcher>(R.id.current_name).inAnimation =
            AnimationUtils.loadAnimation(root.getActivity(), android.R.anim.slide_in_left)

        root.findViewById<TextSwitcher>(R.id.current_name).outAnimation =
            AnimationUtils.loadAnimation(root.getActivity(), android.R.anim.slide_out_right)

        // These requests are sent before the bindings below are made. Their answers reach the
        // handlers through root.state rather than as return values.
        root send SettingsMsg.RefreshSettings()
        root send EventsMsg.GetCurrentEvent
        root send UserAccountMsg.GetUserAccount
        root send UserDataMsg.GetUserData
        root send PreferencesMsg.GetPreferences

        bind(root.state.login, AttendanceLoginHandler(root))
        bind(root.state.userAccount, AttendanceMenuHandler(root))
        bind(root.state.currentEvent, AttendanceCurrentStateListener(root))

        // switchMap drops the previous ticker whenever a new current event arrives, so durations
        // only ever tick for the latest event.
        bind(
            root.state.currentEvent.switchMap(AttendanceCurrentTicker),
            AttendanceDurationUpdater(root)
        )

        // Combines the current event, all categories and persisted user data into one value for
        // the renderer. The renderer also receives this binding and the shared
        // categoryAnimationId.
        bind(
            latestToTriple(
                root.state.currentEvent,
                root.state.allEventCategories,
                root.state.persistableUserData
            ),
            AttendanceContentRenderer(this, root, categoryAnimationId)
        )

        root
            .findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(AttendanceRefreshListener(root))

        bind(root.state.newEvent, AttendanceNewEventCallback(root))

        // Only portrait gets the scroll listener. Its spinner starts below the current-event
        // wrapper and ends at wrapper height + recycler top padding + px(16). Landscape uses a
        // fixed 0 to px(48) range.
        if (root.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            root
                .findViewById<RecyclerListView>(R.id.event_categories)
                .addOnScrollListener(AttendanceScrollListener(root))

            root.findViewById<SwipeRefreshLayout>(R.id.refresh).apply {
                setProgressViewOffset(
                    false,
                    root.dimen(R.dimen.current_wrapper_height).toInt(),
                    root.dimen(R.dimen.current_wrapper_height).toInt()
                            + root.dimen(R.dimen.attendance_recycler_padding_top).toInt()
                            + root.px(16)
                )
            }
        } else {

            root.findViewById<SwipeRefreshLayout>(R.id.refresh).apply {
                setProgressViewOffset(
                    false,
                    root.px(0),
                    root.px(48)
                )
            }
        }
    }
}
