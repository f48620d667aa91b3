// Stand-in for the calendarlistview library (fork with work days), which the registry does not serve:
// one grid of days per month; non-working days are marked, days before the first day can't be picked,
// a first tap picks a day and a second one closes a range.
package com.andexert.calendarlistview.library

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class SimpleMonthAdapter(private val controller: DatePickerController) : RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder>() {
    /** A day; month counts from 0 as in java.util.Calendar. */
    class CalendarDay(val year: Int, val month: Int, val day: Int) {
        constructor(millis: Long) : this(Calendar.getInstance().apply { timeInMillis = millis })
        private constructor(c: Calendar) : this(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))

        /** Midnight of the day in the default time zone. */
        val date: Date get() = GregorianCalendar(year, month, day).time

        override fun equals(other: Any?) = other is CalendarDay && other.year == year && other.month == month && other.day == day
        override fun hashCode() = (year * 12 + month) * 31 + day
    }

    class SelectedDays<K> {
        var first: K? = null
        var last: K? = null
    }

    class MonthHolder(val view: LinearLayout) : RecyclerView.ViewHolder(view)

    var notWorkingDays = emptySet<CalendarDay>()
    private val selectedDays = SelectedDays<CalendarDay>()
    private val fromDay = controller.getFromDay()
    private val firstMonth = fromDay.year * 12 + fromDay.month

    override fun getItemCount() = maxOf(0, controller.getMaxYear() * 12 + 11 - firstMonth + 1)

    fun positionOf(c: Calendar) = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) - firstMonth

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MonthHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: MonthHolder, position: Int) {
        val context = holder.view.context
        val month = GregorianCalendar((firstMonth + position) / 12, (firstMonth + position) % 12, 1)
        holder.view.removeAllViews()
        holder.view.addView(TextView(context).apply {
            text = SimpleDateFormat("LLLL yyyy").format(month.time)
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 8)
        })
        val grid = GridLayout(context).apply { columnCount = 7 }
        val cell = { text: String -> TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setPadding(0, 12, 0, 12)
            grid.addView(this, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply { width = 0 })
        } }
        val weekDay = month.clone() as Calendar
        for (i in 0 until 7) {
            weekDay.set(Calendar.DAY_OF_WEEK, (month.firstDayOfWeek - 1 + i) % 7 + 1)
            cell(SimpleDateFormat("EEE").format(weekDay.time)).setTextColor(Color.GRAY)
        }
        repeat((month.get(Calendar.DAY_OF_WEEK) - month.firstDayOfWeek + 7) % 7) { cell("") }
        for (d in 1..month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            val day = CalendarDay(month.get(Calendar.YEAR), month.get(Calendar.MONTH), d)
            cell(d.toString()).apply {
                if (day in notWorkingDays) setTextColor(Color.RED)
                if (isSelected(day)) setBackgroundColor(Color.rgb(0xBB, 0xDE, 0xFB))
                if (day.date.before(fromDay.date)) {
                    isEnabled = false
                    alpha = 0.4f
                } else {
                    setOnClickListener { onDayClick(day) }
                }
            }
        }
        holder.view.addView(grid)
    }

    private fun isSelected(day: CalendarDay): Boolean {
        val first = selectedDays.first ?: return false
        val last = selectedDays.last ?: return day == first
        return !day.date.before(minOf(first.date, last.date)) && !day.date.after(maxOf(first.date, last.date))
    }

    private fun onDayClick(day: CalendarDay) {
        if (selectedDays.first != null && selectedDays.last == null) {
            selectedDays.last = day
            controller.onDateRangeSelected(selectedDays)
        } else {
            selectedDays.first = day
            selectedDays.last = null
            controller.onDayOfMonthSelected(day.year, day.month, day.day)
        }
        notifyDataSetChanged()
    }
}
