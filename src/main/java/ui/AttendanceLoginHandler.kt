/*
 * Reacts to login state changes: a null state closes the current activity and opens LoginActivity,
 * and any other state puts the user's name in the toolbar title.
 */
package ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.Login
import com.bribetra.fingera.R
import extensions.android.activity
import state.valueOrNull

class AttendanceLoginHandler(private val root: View) : (Login?) -> Unit {

    override fun invoke(loginState: Login?) {
        // Start login activity if user is logged out

        if (loginState == null) {
            root.activity.finish()
            root.context.startActivity(Intent(root.context, LoginActivity::class.java))
            return
        }

        // A login with no loaded response value leaves the title unchanged; first and last name
        // are joined with a single space.
        loginState.loginResponse
                ?.valueOrNull
                ?.let { response ->
                    root.findViewById<TextView>(R.id.toolbar_title).text = response.firstName + " " + response.lastName
                }
    }
}
