/*
 * Calls toggleAndFlip on the stored target view, ignoring which view was clicked.
 */
package ui.demands

import android.view.View

class ToggleAndFlipClickListener(private val targetView:View) : View.OnClickListener {
    override fun onClick(view:View) { targetView.toggleAndFlip() }
}
