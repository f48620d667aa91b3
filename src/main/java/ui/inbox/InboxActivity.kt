/*
 * Hosts the inbox screen through View::inbox. On back navigation it pushes 3 into tabPosition
 * before the normal back handling runs.
 */
package ui.inbox

import android.view.View
import android.os.Bundle

import app.BaseActivity

import com.bribetra.fingera.R

import gr.extensions.contentView

import ui.tabPosition

class InboxActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.inbox, View::inbox)
    }

    override fun onBackPressed() {
        tabPosition.onNext(3)
        super.onBackPressed()
    }

}
