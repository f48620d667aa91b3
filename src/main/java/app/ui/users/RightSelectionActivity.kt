/*
 * Sets the rights selection layout as content and calls rightSelection on whatever contentView
 * passes to its block.
 */
package app.ui.users

import android.os.Bundle

import app.BaseActivity

import com.bribetra.fingera.R

import gr.extensions.contentView

class RightSelectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.rights_selection) { it.rightSelection() }
    }
}
