/*
 * Login screen activity that, after base setup, sets the login layout as its content, bound by
 * View.login.
 */
package ui

import android.os.Bundle
import android.view.View
import app.BaseActivity
import com.bribetra.fingera.R
import gr.extensions.contentView

class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.login, View::login)
    }
}
