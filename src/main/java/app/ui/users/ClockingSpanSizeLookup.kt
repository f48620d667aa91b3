/*
 * A grid span lookup in which adapter positions 0 to 2 each fill a whole row and every later
 * position takes one span.
 */
package app.ui.users

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager

private class ClockingSpanSizeLookup(private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int) = when (position) {
        0,1,2 -> spanCount
        else -> 1
    }
}

internal fun View.spanSizeLookup(spanCount: Int): GridLayoutManager.SpanSizeLookup = ClockingSpanSizeLookup(spanCount)
