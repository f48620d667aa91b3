/*
 * Models a calendar selection as either a single day or a from–to range carrying a list of days
 * not worked.
 */
package ui.calendar

import com.andexert.calendarlistview.library.SimpleMonthAdapter

sealed class TimeSpan {
    data class Day(val day: SimpleMonthAdapter.CalendarDay) : TimeSpan()
    data class Days(
            val from: SimpleMonthAdapter.CalendarDay,
            val to: SimpleMonthAdapter.CalendarDay,
            val notWorkDays: List<SimpleMonthAdapter.CalendarDay>
    ) : TimeSpan()
}
