/*
 * Callback that resizes disable_view_first to the given width and height. It reassigns the
 * layoutParams so the view picks up the new size. This requires the view's parent to be a
 * FrameLayout, since the cast fails otherwise.
 */
package ui

import android.view.View
import android.widget.FrameLayout
import com.bribetra.fingera.R

internal class FirstAttendanceEventSize(
    private val root: View) : (Int, Int) -> Unit {

    override fun invoke(width: Int, height: Int) {
        (root.findViewById<View>(R.id.disable_view_first).layoutParams as FrameLayout.LayoutParams)
            .apply {
                this.height = height
                this.width = width
            }.let {
                root.findViewById<View>(R.id.disable_view_first).layoutParams = it
            }
    }
}
