/*
 * Supplies the views a ViewSwitcher alternates between. Each call builds a new centered TextView
 * in the root's activity, with 22sp text in the dark text color, fixed at exactly two lines.
 */
package ui

import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import com.bribetra.fingera.R
import extensions.android.activity
import extensions.android.color

class AttendanceViewFactory(private val root: View) : ViewSwitcher.ViewFactory {

    override fun makeView(): View {
        return TextView(root.activity).apply {
            gravity = Gravity.CENTER
            textSize = 22f
            setTextColor(color(R.color.text_dark))
            setLines(2)
        }
    }
}
