// Stand-in for the calendarlistview library (fork with work days), which the registry does not serve:
// a vertical list of months from the controller's first day to the end of its last year.
package com.andexert.calendarlistview.library

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar

class DayPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var notWorkingDays = emptySet<SimpleMonthAdapter.CalendarDay>()

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun setController(controller: DatePickerController) {
        adapter = SimpleMonthAdapter(controller).also { it.notWorkingDays = notWorkingDays }
    }

    fun setNotWorkingDays(days: List<SimpleMonthAdapter.CalendarDay>) {
        notWorkingDays = days.toSet()
        (adapter as? SimpleMonthAdapter)?.run {
            notWorkingDays = this@DayPickerView.notWorkingDays
            notifyDataSetChanged()
        }
    }

    /** Scrolls to the month of today, when the list holds it; a list not laid out yet jumps there. */
    fun scrollToActualMonth(smooth: Boolean) {
        val position = (adapter as? SimpleMonthAdapter)?.positionOf(Calendar.getInstance()) ?: return
        if (position < 0 || position >= adapter!!.itemCount) return
        if (smooth && isLaidOut) smoothScrollToPosition(position) else scrollToPosition(position)
    }
}
