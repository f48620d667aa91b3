// Stand-in for the calendarlistview library (fork with work days), which the registry does not serve:
// what DayPickerView asks of its user (first day, last year) and tells it (a day or a range picked).
package com.andexert.calendarlistview.library

interface DatePickerController {
    fun getMaxYear(): Int

    fun getFromDay(): SimpleMonthAdapter.CalendarDay

    fun onDayOfMonthSelected(year: Int, month: Int, day: Int)

    fun onDateRangeSelected(selectedDays: SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>)
}
