/*
 * Tests two helpers behind the request screens without driving the UI. daysBetween turns a
 * TimeSpan.Days range into one SelectedDay per date. Dates in the span's list come out unchecked,
 * and the start and duration come from the event group when it defines them, otherwise from the
 * working hours. durationFrom takes two times as millisecond offsets and measures forward from
 * start to end.
 */
package requests

import com.andexert.calendarlistview.library.SimpleMonthAdapter.CalendarDay
import events.EventCategory
import events.EventCategoryLogo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.calendar.TimeSpan
import ui.demands.SelectedDay
import ui.demands.daysBetween
import ui.demands.durationFrom
import units.Duration
import units.demands.ApprovableStatus
import units.demands.EventCategoryId
import units.demands.EventGroup
import units.demands.HoursAndMinutes
import units.user.WorkingHours
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

/** The rules the request screens rest on: the days of a picked range, and a span's duration from its start and end times. */
@RunWith(RobolectricTestRunner::class)
class RequestRulesTest {
    /**
     * hours converts a count of hours to milliseconds; for example, hours(4) is 14,400,000.
     */
    private val hours = TimeUnit.HOURS::toMillis

    @Test
    fun rangeHasADayPerDateWithNonWorkingDaysUncheckedAndTheGroupsTimesBeforeTheWorkingHours() {
        val group = EventGroup(EventCategory(EventCategoryId("5"), "Vacation", EventCategoryLogo.Vacation), ApprovableStatus.createOrEdit,
            null, HoursAndMinutes(9, 30), Duration(hours(4)), null)
        val workingHours = WorkingHours(8, 0, Duration(hours(8)))
        // In the expected values, CalendarDay's month 0 pairs with GregorianCalendar's month 0.
        val thursday = CalendarDay(2027, 0, 7)
        val days = TimeSpan.Days(thursday, CalendarDay(2027, 0, 11), listOf(CalendarDay(2027, 0, 9), CalendarDay(2027, 0, 10)))
            .daysBetween(workingHours, group)
        // Days 7 to 11 all get the group's 9:30 start and 4-hour duration; only the listed days 9
        // and 10 are unchecked.
        assertEquals((7..11).map { SelectedDay(GregorianCalendar(2027, 0, it, 9, 30).time, Duration(hours(4)), it < 9 || it > 10) }, days)

        // Without the group's defaults, the working hours apply, giving 8:00 and 8 hours; a
        // one-day span yields a single checked day.
        assertEquals(listOf(SelectedDay(GregorianCalendar(2027, 0, 7, 8, 0).time, Duration(hours(8)), true)),
            TimeSpan.Days(thursday, thursday, emptyList()).daysBetween(workingHours, group.copy(defaultStart = null, defaultDuration = null)))
    }

    @Test
    fun durationRunsForwardWrapsPastMidnightAndEqualTimesMeanAWholeDay() {
        assertEquals(Duration(hours(2)), durationFrom(hours(8), hours(10)))
        // From 22:00 to 2:00 wraps past midnight: 2 + 24 − 22 = 4 hours.
        assertEquals(Duration(hours(4)), durationFrom(hours(22), hours(2)))
        // Equal start and end give 24 hours, not zero.
        assertEquals(Duration(hours(24)), durationFrom(hours(8), hours(8)))
    }
}
