/*
 * Renders the user clocking screen from the combined profile, state and category network data. The
 * progress bar shows while any of the three is loading. The category list is built only once all
 * three have values. A refresh failure is reported when a foreground update fails while the
 * refresh spinner is showing. The first failure appears in the error layout, whose retry button
 * re-requests all three.
 */
package app.ui.users

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.UserId
import app.common.extensions.getMessage
import app.core.user.UserAccount
import app.core.user.UserProfile
import app.core.user.UserProfileMsg
import app.core.user.UserState
import app.send
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R
import common.failureOrNull
import events.EventCategory
import extensions.android.message
import extensions.android.string
import gr.extensions.visible
import gr.extensions.visibleIf
import recycler.RecyclerListView
import rx.subjects.BehaviorSubject
import state.NetworkData
import state.NetworkUpdate
import units.demands.EventCategoryId
import user.DotSettings

internal class UserClockingStateHandler(
    private val view: View,
    private val userId: UserId,
    private val adminAccount: UserAccount,
    private val dotSettings: DotSettings,
    private val locationDialog: BottomSheetDialog,
    private val categoryAnimationId: BehaviorSubject<EventCategoryId?>
) : Function1<Triple<NetworkData<UserProfile>?, NetworkData<UserState>?, NetworkData<List<EventCategory>>?>, Unit> {
    override fun invoke(
        triple: Triple<NetworkData<UserProfile>?, NetworkData<UserState>?, NetworkData<List<EventCategory>>?>
    ) {
        val (userProfile, userState, categories) = triple

        // Any one of the three loading is enough to show the bar. A null entry counts as not
        // loading.
        view.findViewById<FrameLayout>(R.id.progressBar).visibleIf(
            userProfile is NetworkData.Loading
                    || userState is NetworkData.Loading
                    || categories is NetworkData.Loading
        )

        if (userState is NetworkData.Value && categories is NetworkData.Value && userProfile is NetworkData.Value) {
            // The list holds the user name row, then a header row, then the first category as the
            // attendance event card, built with the user's pair event. Every remaining category
            // becomes a plain category card. For categories [A, B, C], A goes to
            // firstAttendanceEvent and B and C go to attendanceEventCategoryCard. With no
            // categories, only the two top rows are shown.
            view.findViewById<RecyclerListView>(R.id.event_categories).showOnlyChanged(
                listOf(
                    clockingUserName(
                        userId,
                        userProfile.value,
                        adminAccount,
                        dotSettings
                    ),
                    clockingHeaderItem()
                ) + categories.value.firstOrNull()?.let {
                    listOf(
                        firstAttendanceEvent(
                            locationDialog,
                            it,
                            userState.value.pairEvent,
                            categoryAnimationId,
                            userProfile.value
                        )
                    )
                }.orEmpty() + categories.value.drop(1)
                    .map {
                        attendanceEventCategoryCard(
                            locationDialog,
                            it,
                            categoryAnimationId,
                            userProfile.value
                        )
                    }
            )
        }

        // A foreground failure of any of the three requests reports a failed refresh
        if ((userState is NetworkData.Value && userState.update.let { it is NetworkUpdate.Failure && !it.isBackground })
            || (categories is NetworkData.Value && categories.update.let { it is NetworkUpdate.Failure && !it.isBackground })
            || (userProfile is NetworkData.Value && userProfile.update.let { it is NetworkUpdate.Failure && !it.isBackground })
        )
            // This check runs before isRefreshing is reassigned below. So the message appears only
            // if the spinner was showing from the previous update.
            if (view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing)
                view.message(view.string(R.string.refresh_failed))

        // The spinner stays on only while at least one foreground update is running. Background
        // updates never turn it on.
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing =
            (userState is NetworkData.Value && userState.update.let { it is NetworkUpdate.Running && !it.isBackground })
                    || (categories is NetworkData.Value && categories.update.let { it is NetworkUpdate.Running && !it.isBackground })
                    || (userProfile is NetworkData.Value && userProfile.update.let { it is NetworkUpdate.Running && !it.isBackground })

        // Failures are collected in the order state, categories, profile. When several requests
        // fail, the earliest one in that order is the one shown.
        val error = listOfNotNull(
            userState?.failureOrNull,
            categories?.failureOrNull,
            userProfile?.failureOrNull
        )
        val showError = when {
            error.isEmpty() -> false
            else -> true
        }
        view.findViewById<FrameLayout>(R.id.user_profile_error_layout).visibleIf(showError)
        view.findViewById<FrameLayout>(R.id.error_layout).visibleIf(showError)
        view.findViewById<FrameLayout>(R.id.user_profile_error_layout)
            .findViewById<TextView>(R.id.error_subtitle).text = when {
            // If the first failure carries no value, the subtitle text is set to null.
            error.isNotEmpty() -> error.first().value?.run {
                getMessage(view.context)
            }
            else -> null
        }
        // The subtitle is made visible on every call, even while its layout is hidden.
        view.findViewById<FrameLayout>(R.id.user_profile_error_layout)
            .findViewById<TextView>(R.id.error_subtitle).visible()
        view.findViewById<FrameLayout>(R.id.user_profile_error_layout)
            .findViewById<MaterialButton>(R.id.try_again).setOnClickListener {
                view.send(UserProfileMsg.GetUserProfile(userId))
                view.send(UserProfileMsg.GetUserState(userId))
                view.send(UserProfileMsg.GetUserCategories(userId))
            }
    }
}

internal fun View.userCategoriesListener(
    userId: UserId, adminAccount: UserAccount, dotSettings: DotSettings, locationDialog: BottomSheetDialog,
    categoryAnimationId: BehaviorSubject<EventCategoryId?>
) = UserClockingStateHandler(this, userId, adminAccount, dotSettings, locationDialog, categoryAnimationId)
