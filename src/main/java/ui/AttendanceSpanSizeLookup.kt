package ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bribetra.fingera.R
import recycler.RecyclerListView

/**
 * Positions 0 and 1 always span the row; if event_categories has no adapter, the last-item rule
 * never matches.
 */
class AttendanceSpanSizeLookup(private val root: View, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return when {
            // The first two items span the full row
            position == 0 || position == 1 -> spanCount
            // The last item spans the full row
            position == root.findViewById<RecyclerListView>(R.id.event_categories).adapter?.itemCount?.minus(1) -> spanCount
            // Category item has span size 1
            else -> 1
        }
    }
}
