/*
 * Activity for the users overview screen; its content comes from the users_overview layout. A back
 * press while the search frame is visible closes the search instead of leaving the screen. It then
 * shows the search menu item again, shows the register button again for users with the
 * register_user right, and restores the error layout's bottom padding. A new intent sends a users
 * refresh built from the current search input text.
 */
package ui.users

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import api.gson

import app.BaseActivity
import app.core.user.Right
import app.core.user.UserAccount
import app.send
import app.ui.closeSearch

import com.google.android.material.button.MaterialButton
import com.bribetra.fingera.R

import extensions.android.beVisible
import extensions.android.isVisible

import gr.extensions.contentView
import gr.extensions.string
import gr.extensions.toPx

import users.Query
import users.UsersMsg

class UserOverviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.users_overview) { it.userOverview() }
    }

    override fun onBackPressed() {
        val searchFrame = findViewById<FrameLayout>(R.id.search_frame)
        if(searchFrame.isVisible) {
            val toolbar = findViewById<Toolbar>(R.id.users_toolbar)
            toolbar.menu.findItem(R.id.users_search)?.isVisible = true
            closeSearch()
            // Rights are read from the account JSON that the launching intent carries under the
            // UserAccount class name.
            val user: UserAccount = gson.fromJson(intent.getStringExtra(UserAccount::class.java.name), UserAccount::class.java)
            if (user.rights.contains(Right.register_user)) {
                val registerButton = findViewById<MaterialButton>(R.id.users_register)
                registerButton.beVisible()
            }
            val errorLayout = findViewById<FrameLayout>(R.id.users_empty_and_error)
            errorLayout.setPadding(0, 0, 0, this.toPx(82))
            // Returning here consumes the press, so the default back handling runs only when no
            // search is open.
            return
        }
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val query = findViewById<EditText>(R.id.search_input).string
        send(UsersMsg.RefreshUsers(Query(query), true))
    }
}
