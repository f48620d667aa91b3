package app.ui.users

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.UserId
import app.core.user.UserProfileMsg
import app.send

internal class UserClockingRefreshListener(private val view: View, private val userId: UserId) :
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Refreshes profile, state and categories. UserClockingStateHandler drives the refresh
     * indicator from these three updates.
     */
    override fun onRefresh() {
        send(view, UserProfileMsg.RefreshUserProfile(userId))
        send(view, UserProfileMsg.RefreshUserState(userId))
        send(view, UserProfileMsg.RefreshUserCategories(userId))
    }
}
