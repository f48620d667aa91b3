/*
 * Shows the superior selection screen and intercepts back presses, so an open search frame is
 * closed first instead of leaving the activity.
 */
package app.ui.users

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import android.widget.FrameLayout

import app.BaseActivity
import app.ui.closeSearch

import com.bribetra.fingera.R

import extensions.android.isVisible

import gr.extensions.contentView

class SuperiorSelectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView(R.layout.superior_selection) { it.superiorSelection() }
    }

    override fun onBackPressed() {
        // A visible search frame means search is open, so this press only closes it.
        if (findViewById<FrameLayout>(R.id.search_frame).isVisible) {
            // Shows the search menu item again before closing search; the ?. skips this when the
            // menu has no such item.
            findViewById<Toolbar>(R.id.superior_selection_toolbar).menu.findItem(R.id.users_search)
                ?.apply { isVisible = true }
            closeSearch()
        } else super.onBackPressed()
    }
}
