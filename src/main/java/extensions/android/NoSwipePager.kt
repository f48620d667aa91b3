package extensions.android

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

// ViewPager that ignores all touch input, so pages can only be changed from code
class NoSwipePager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    /**
     * Returning false in both handlers means the pager never starts a drag, while child views
     * still get touches.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
