/*
 * Finishes the activity reached through the attached view's activity extension, whichever view was
 * clicked.
 */
package ui.demands

import android.view.View
import extensions.android.activity

internal class DemandDetailCloseClickListener(private val attachedView:View) : View.OnClickListener {
    override fun onClick(view:View) {
        attachedView.activity.finish()
    }
}
