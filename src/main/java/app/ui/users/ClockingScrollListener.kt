/*
 * Forwards every RecyclerView scroll callback, whatever its direction or distance, to onScroll on
 * the view captured at creation.
 */
package app.ui.users

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ClockingScrollListener(private val whenAttached : View) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        whenAttached.onScroll()
    }
}

internal fun View.scrollListener(): RecyclerView.OnScrollListener = ClockingScrollListener(this)
