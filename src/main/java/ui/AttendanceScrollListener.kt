/*
 * Forwards every scroll event of a RecyclerView to onScroll with the root view, ignoring the
 * scroll deltas.
 */
package ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AttendanceScrollListener(private val root: View) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScroll(root)
    }
}
