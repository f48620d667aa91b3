/*
 * Shows the user clocking screen by setting its layout as content and calling userClocking on what
 * contentView passes to its block.
 */
package app.ui.users

import android.os.Bundle

import app.BaseActivity

import com.bribetra.fingera.R

import gr.extensions.contentView

class UserClockingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.user_clocking) { it.userClocking() }
    }
}
