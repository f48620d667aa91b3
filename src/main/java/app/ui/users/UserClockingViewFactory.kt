/*
 * Supplies the TextView children for a ViewSwitcher, each created with the hosting activity as its
 * context. Each child is centered, 22sp, in the text_dark color and two lines tall. The extension
 * function builds the factory for a view.
 */
package app.ui.users

import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import com.bribetra.fingera.R
import extensions.android.activity
import extensions.android.color

internal class UserClockingViewFactory(private val view: View) : ViewSwitcher.ViewFactory {
    override fun makeView(): View {
        val child = TextView(view.activity)
        child.apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
            textSize = 22f
            setTextColor(color(R.color.text_dark))
            setLines(2)
        }
        return child
    }
}

internal fun View.factory(): ViewSwitcher.ViewFactory = UserClockingViewFactory(this)
