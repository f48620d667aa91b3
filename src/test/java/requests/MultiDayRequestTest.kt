/*
 * Picks a Thursday-to-Monday range for a "Sick leave" request, where Thursday, Friday and Monday
 * are consecutive work days according to workDaysFrom. It then walks the day list: the initial
 * ticks, unticking every day, ticking two again, editing Monday's start and sending. The row
 * helpers find a day's row by its dd.MM.yyyy date on each call and fail with the visible text when
 * it is absent.
 */
package requests

import android.widget.TextView
import com.bribetra.fingera.R
import com.bribetra.fingera.SmoothCheckBox
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** A range picked on the calendar: a row per day, the weekend unchecked; with no day checked a message and nothing sent; a day edited; only the checked days sent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp") // every row of the lists laid out at once
class MultiDayRequestTest {
    @Test
    fun rangeSendsOnlyTheCheckedDays() {
        val app = AppDriver().launch().login("employee@acme.example", "secret1")
        val before = StubServer.requests().map { it.id }
        app.tapRow(app.openRequests(), "Sick leave", R.id.demand_big_name)
        // Starting two weeks ahead, a Thursday is used only if its next three work days are
        // itself, the Friday and the Monday, so the weekend is the only gap in the range.
        val thursday = workDaysFrom(LocalDate.now().plusDays(14))
            .first { it.dayOfWeek == DayOfWeek.THURSDAY && workDaysFrom(it).take(3).toList() == listOf(it, it.plusDays(1), it.plusDays(4)) }
        val monday = thursday.plusDays(4)
        app.pickDays(thursday, monday).click(R.id.next).follow()
        val rows = app.view<android.view.View>(R.id.recycler)
        fun row(day: LocalDate) = (rows.text(day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), R.id.date) ?: throw AssertionError("No row $day: ${app.visibleText()}")).row()
        fun checked(day: LocalDate) = row(day).findViewById<SmoothCheckBox>(R.id.checkbox).isChecked
        // A tick clicks checkbox_wrapper, and settle(100) gives the toggle time to apply before
        // the next read.
        fun tick(day: LocalDate) = row(day).findViewById<android.view.View>(R.id.checkbox_wrapper).performClick().also { app.settle(100) }
        // Offsets 0 to 4 run Thursday, Friday, Saturday, Sunday, Monday, so only the weekend
        // starts unchecked.
        assertEquals(listOf(true, true, false, false, true), (0L..4L).map { checked(thursday.plusDays(it)) })

        // No day checked: a message, and nothing is sent.
        listOf(thursday, thursday.plusDays(1), monday).forEach(::tick)
        app.click(R.id.request)
        assertTrue(app.visibleText().contains("Select at least one day"))
        assertEquals(before, StubServer.requests().map { it.id })

        // Thursday and Monday checked again; Monday starts at 9:00.
        listOf(thursday, monday).forEach(::tick)
        val list = app.activity
        row(monday).findViewById<android.view.View>(R.id.card).performClick()
        // The start is changed on another screen, and returnTo(list) brings the driver back to the
        // stored day list.
        app.follow().click(R.id.demand_start).pickTime(9, 0).click(R.id.save).returnTo(list)
        // A 9:00 start shows 17:00 as its end, keeping the 8-hour duration that is sent.
        assertEquals("09:00 - 17:00", row(monday).findViewById<TextView>(R.id.range).text.toString())
        app.click(R.id.request).waitUntil("the confirmation") { app.dialog() != null }

        val sent = StubServer.requests().single { it.id !in before }
        assertEquals(listOf("Sick leave", "pending"), listOf(sent.category, sent.status))
        // Each pair is a start from at() and a length in seconds: 8 * 3600 = 28800, eight hours.
        // Thursday starts at 8, Monday at the edited 9, and the unticked Friday is absent.
        assertEquals(listOf(thursday.at(8) to 8 * 3600L, monday.at(9) to 8 * 3600L), sent.dates)
    }
}
