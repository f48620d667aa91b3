/*
 * Extension helpers for a ViewPager. The first puts a layout on the matching tab of a TabLayout
 * for each adapter page and copies in that page's title. The other two attach a listener that
 * passes only the selected position to a callback.
 */
package extensions.android

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

fun setTabsLayout(pager: ViewPager, tabs: TabLayout, layout: Int) {
    val adapter = pager.adapter
    // One tab is looked up for each adapter page. When there is no adapter the count is 0, so no
    // tab is changed.
    val tabList = (0 until (adapter?.count ?: 0)).map {
        tabs.getTabAt(it)
    }
    tabList.forEachIndexed { index, tab ->
        tab!!.setCustomView(layout)
        tab.text = pager.adapter?.getPageTitle(index)
    }
}

fun ViewPager.pageChangeListener(onPageChange: (Int) -> Unit) {
    // Each call adds another listener and none is ever removed, so calling this twice runs both
    // callbacks on every selection.
    this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            onPageChange(position)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    })
}

fun ViewPager.onPageSelected(f: (Int) -> Unit) {
    this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            f(position)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    })
}
