/*
 * Pager adapter that builds each page from a factory and keeps view state across page recreation.
 * destroyItem saves the page's hierarchy state into savedStates by position, and instantiateItem
 * restores it onto the newly built view. Because savedStates is a var, callers can seed it or read
 * it back.
 */
package extensions.android

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class KeepStateAdapter(
        var savedStates: Map<Int, SparseArray<Parcelable>> = emptyMap(),
        val titles: List<String> = emptyList(),
        val layouts: List<() -> View>
) : PagerAdapter() {



    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view itself serves as the page key object, which isViewFromObject compares by
        // equality.
        val item = layouts[position]()
        item.tag = position
        container.addView(item)
        savedStates[position]?.let { item.restoreHierarchyState(it) }

        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        item as View
        // Remember the page's view state so it can be restored when the page is recreated
        val sparseArray = SparseArray<Parcelable>()
        item.saveHierarchyState(sparseArray)
        // Because Map is read-only, += builds a new map that replaces any earlier state for that
        // position.
        savedStates += position to sparseArray

        container.removeView(item)
    }

    override fun getCount(): Int = layouts.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view.equals(obj)

    /**
     * Positions beyond the titles list get an empty title.
     */
    override fun getPageTitle(position: Int): String =
            if (position in 0..titles.lastIndex) titles[position] else ""
}
