/*
 * Rebuilds the toolbar menu from the current user account state. Accounts whose rights include
 * list_users get the admin menu with an extra users entry. Every other state, including loading or
 * failed account data, gets the regular menu.
 */
package ui

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.core.user.Right
import app.core.user.UserAccount
import app.send
import app.ui.startAbout
import app_state.AuthenticationMsg
import com.bribetra.fingera.R
import state.NetworkData
import ui.users.startUserOverview

class AttendanceMenuHandler(private val root: View) : (NetworkData<UserAccount>) -> Unit {

    override fun invoke(userAccountState: NetworkData<UserAccount>) {
        when {
            userAccountState is NetworkData.Value && Right.list_users in userAccountState.value.rights -> {
                // Users with the list_users right get the admin menu
                val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
                // Clearing the menu before inflating stops items from piling up when the state is
                // delivered more than once.
                toolbar.menu.clear()
                toolbar.inflateMenu(R.menu.attendance_admin)
                toolbar.setOnMenuItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        R.id.about -> root.startAbout()
                        R.id.logout -> root.send(AuthenticationMsg.Logout)
                        // The captured account value is passed on, so the user overview opens with
                        // the account as it was when this menu was built.
                        R.id.users -> root.startUserOverview(userAccountState.value)
                    }
                    // Every click is reported as handled, including item ids not matched above.
                    true
                }
            }
            else -> {
                // Everyone else gets the regular menu
                val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
                toolbar.menu.clear()
                toolbar.inflateMenu(R.menu.attendance)
                toolbar.setOnMenuItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        R.id.about -> root.startAbout()
                        R.id.logout -> root.send(AuthenticationMsg.Logout)
                    }
                    true
                }
            }
        }
    }
}
