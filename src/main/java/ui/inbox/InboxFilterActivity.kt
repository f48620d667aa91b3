/*
 * Shows the inbox filter screen, inflating the inbox_filter layout through View::inboxFilter, and
 * holds no other state or logic.
 */
package ui.inbox

import android.view.View
import android.os.Bundle

import app.BaseActivity

import com.bribetra.fingera.R

import gr.extensions.contentView

class InboxFilterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.inbox_filter, View::inboxFilter)
    }

}
