/*
 * A click listener that ignores the clicked view and finishes the activity of the view it was
 * created from.
 */
package app.ui.users

import android.view.View
import extensions.android.activity

private class ClockingFinishListener(private val whenAttached : View) : View.OnClickListener {

    override fun onClick(view: View?) {
        whenAttached.activity.finish()
    }
}

internal fun View.navigationClickListener(): View.OnClickListener = ClockingFinishListener(this)
