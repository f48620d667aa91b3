/*
 * Decides where the app goes on start: the first login state only picks the main screen when it
 * holds a login response value, and the login screen otherwise, then this screen closes.
 */
package ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.BaseActivity
import app.state
import rx.whenAttached
import state.State

class LandingActivity : BaseActivity() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        findViewById<View>(android.R.id.content).whenAttached { bind ->
            bind(state.login.take(1)) {
                context.startActivity(if (it != null && it.loginResponse is State.Value<*>) Intent(context, MainActivity::class.java) else Intent(context, LoginActivity::class.java))
                finish()
            }
        }
    }
}
