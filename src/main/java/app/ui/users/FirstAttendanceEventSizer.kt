/*
 * Resizes the disable_view_first frame to the given width and height, which are written into its
 * FrameLayout params.
 */
package app.ui.users

import android.view.View
import android.widget.FrameLayout
import com.bribetra.fingera.R

private class FirstAttendanceEventSizer(private val view: View) : (@ParameterName("width") Int, @ParameterName("height") Int) -> Unit {

    override fun invoke(width: Int, height: Int) {

        val firstFrame = view.findViewById<View>(R.id.disable_view_first)
        (firstFrame.layoutParams as FrameLayout.LayoutParams).let {
            it.height = height
            it.width = width
            // Assigning the params back is what applies the new size on the next layout.
            firstFrame.layoutParams = it
        }
    }
}

internal fun View.firstAttendanceEventSizer(): (Int, Int) -> Unit = FirstAttendanceEventSizer(this)
