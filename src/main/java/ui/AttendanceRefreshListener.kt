/*
 * Handles pull-to-refresh on the attendance screen. It sends refresh messages for the current
 * event, all event categories, user data and preferences, then asks the state for the user
 * account.
 */
package ui

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.send
import app.state
import app_state.EventsMsg
import units.user.PreferencesMsg
import units.user.UserDataMsg

class AttendanceRefreshListener(private val whenAttached: View)
    : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        whenAttached.send(EventsMsg.RefreshCurrentEvent)
        whenAttached.send(EventsMsg.RefreshAllEventCategories)
        whenAttached.send(UserDataMsg.GetUserData)
        whenAttached.send(PreferencesMsg.GetPreferences)
        whenAttached.state.getUserAccount()
    }

}
