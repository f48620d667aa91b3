/*
 * Handles a pull-to-refresh gesture by sending three refresh messages for one user, in this order:
 * profile, state and categories. The extension function builds the listener bound to a view.
 */
package app.ui.users

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.UserId
import app.core.user.UserProfileMsg
import app.send

internal class UserClockingRefreshListener(private val view: View, private val userId: UserId) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        view.send(UserProfileMsg.RefreshUserProfile(userId))
        view.send(UserProfileMsg.RefreshUserState(userId))
        view.send(UserProfileMsg.RefreshUserCategories(userId))
    }
}

internal fun View.refreshListener(userId: UserId): SwipeRefreshLayout.OnRefreshListener = UserClockingRefreshListener(this, userId)
