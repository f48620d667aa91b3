/*
 * Hosts the group selection screen by inflating its layout and handing the root view to
 * groupSelection, and makes Back leave search mode before it leaves the screen.
 */
package app.ui.users

import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import app.BaseActivity
import app.ui.closeSearch

import com.bribetra.fingera.R

import extensions.android.isVisible

import gr.extensions.contentView

class GroupSelectionActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		contentView(R.layout.group_selection) {
			it.groupSelection()
		}
	}

	override fun onBackPressed() {
		val searchVisible = findViewById<FrameLayout>(R.id.search_frame).isVisible()
		// Brings back the toolbar search item that was hidden when search opened, so search can be
		// reopened.
		if (searchVisible) {
			findViewById<Toolbar>(R.id.group_selection_toolbar).menu.findItem(R.id.users_search)?.isVisible = true
			closeSearch()
		} else
			super.onBackPressed()
	}
}
