/*
 * Binds the spacer row at the end of the attendance list by setting the height of last_item_view
 * to the precomputed bottomPadding.
 */
package ui

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import com.bribetra.fingera.R

class AttendanceLastItemHeight(private val bottomPadding: Int) : (View) -> Unit {
    override fun invoke(v: View) {
        v.findViewById<View>(R.id.last_item_view).let {
            // updateLayoutParams casts to FrameLayout.LayoutParams, so last_item_view must sit
            // inside a FrameLayout.
            it.updateLayoutParams<FrameLayout.LayoutParams> { height = bottomPadding }
        }
    }
}
