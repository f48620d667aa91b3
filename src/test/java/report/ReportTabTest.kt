/*
 * Checks the Report tab's month header and list as months are picked. Before any pick, the header
 * names the current month from the months array. Two months back there are no activities, so the
 * empty message shows and the summary button is hidden. In the month of lastWorkDay, the rows are
 * read in order and the rows under that day's header are checked for names and times.
 */
package report

import android.view.View
import android.widget.TextView
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.time.YearMonth
import java.time.ZoneId
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ReportTabTest {

    @Test
    fun showsTheStubsActivitiesOfAPickedMonth() {
        val app = AppDriver()
        val page = app.reportTab()
        val months = page.resources.getStringArray(R.array.months)
        fun header() = page.findViewById<TextView>(R.id.date).text.toString()
        // The months array is zero-based, hence monthValue - 1: March, monthValue 3, reads
        // months[2].
        assertEquals("with none loaded, the current month", YearMonth.now().let { "${months[it.monthValue - 1]}, ${it.year}" }, header())

        val empty = YearMonth.now().minusMonths(2)
        app.showMonth(page, empty)
        assertEquals("${months[empty.monthValue - 1]}, ${empty.year}", header())
        assertTrue("No activities in this month" in app.visibleText(page))
        assertFalse(page.findViewById<View>(R.id.show_detail).isShown)

        val day = lastWorkDay()
        app.showMonth(page, YearMonth.from(day))
        assertEquals("${months[day.monthValue - 1]}, ${day.year}", header())
        val rows = app.rows(page)
        // Day headers are one-text rows in English, such as a weekday name followed by dd. MM.
        // yyyy.
        val dayHeader = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant())
            .let { SimpleDateFormat("EEEE, dd. MM. yyyy", Locale.ENGLISH).format(it) }
        // the stub's day: arrival, lunch, and the afternoon arrival with its pending edit
        val ofDay = rows.dropWhile { it != listOf(dayHeader) }.drop(1).takeWhile { it.size > 1 }
        assertEquals(listOf("Arrival", "Lunch", "Arrival"), ofDay.map { it[0] })
        // ofDay[1] is the Lunch row; after its name come start, dash, end and duration, each
        // trimmed before comparing.
        assertEquals(listOf("12:00", "–", "12:30", "0h 30m"), ofDay[1].drop(1).map { it.trim() })
        val monthEnd = String.format(". %02d. %d", day.monthValue, day.year)
        // Every one-text row is a day header and must end with this month and year, so no day of
        // another month shows in the list.
        assertTrue(rows.filter { it.size == 1 }.all { it[0].endsWith(monthEnd) })
        assertTrue(page.findViewById<View>(R.id.show_detail).isShown)
    }
}
