/*
 * Picks the first work day two weeks ahead for a "Vacation" request and adjusts its times: it
 * reads the defaults, sets an end too close to the start, then sets a 2-hour duration and adds a
 * note. Sending must store exactly one new request with that category, pending status, note and a
 * single span. After confirming, the main screen's Requests list must show the day in its Pending
 * section.
 */
package requests

import android.widget.TextView
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import ui.MainActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** A day picked on the calendar becomes a one-day request: times kept to the group's minimum, sent, stored by the server, listed as pending. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp") // every row of the lists laid out at once
class OneDayRequestTest {
    @Test
    fun dayPickedOnTheCalendarIsSentAndShowsAsPending() {
        val app = AppDriver().launch().login("employee@acme.example", "secret1")
        val before = StubServer.requests().map { it.id }
        app.tapRow(app.openRequests(), "Vacation", R.id.demand_big_name)
        val day = workDaysFrom(LocalDate.now().plusDays(14)).first()
        app.pickDays(day).click(R.id.next).follow()
        fun shown(id: Int) = app.view<TextView>(id).text.toString()
        // The defaults run from 8:00 to 16:00, an 8-hour span.
        assertEquals(listOf("8:00", "16:00", "8h"), listOf(shown(R.id.start_text), shown(R.id.end_text), shown(R.id.duration_text)))

        // An end closer to the start than the group's minimum (30 minutes) is pushed out to it.
        app.click(R.id.demand_end).pickTime(8, 10)
        // 8:10 is only 10 minutes after the 8:00 start, so the end shows 8:30 and the duration
        // 30m.
        assertEquals(listOf("8:30", "30m"), listOf(shown(R.id.end_text), shown(R.id.duration_text)))
        assertTrue(app.visibleText().contains("The shortest request is 0:30"))
        // The duration picker takes a length, so 2:00 from the 8:00 start puts the end at 10:00.
        app.click(R.id.demand_duration).pickTime(2, 0)
        assertEquals(listOf("10:00", "2h"), listOf(shown(R.id.end_text), shown(R.id.duration_text)))
        app.type(R.id.bubble_text, "Dentist")
        app.click(R.id.request).waitUntil("the confirmation") { app.dialog() != null }
        assertTrue(app.visibleText(app.dialog()!!.window!!.decorView).contains("Request sent"))

        val sent = StubServer.requests().single { it.id !in before }
        assertEquals(listOf("Vacation", "pending", "Dentist"), listOf(sent.category, sent.status, sent.requesterNote))
        // 7200 seconds is the 2 hours set above, starting at 8:00 of the picked day.
        assertEquals(listOf(day.at(8) to 7200L), sent.dates)
        app.answer().follow()
        assertEquals(MainActivity::class.java, app.activity.javaClass)
        val text = app.openRequests().let { app.requestsText() }
        val date = day.format(DateTimeFormatter.ofPattern("dd.MM. yyyy"))
        // Only the slice between the Pending and Approved headers is searched, so an entry in
        // another section does not count; entries there begin with the date in dd.MM. yyyy form.
        assertTrue(text.toString(), text.subList(text.indexOf("Pending"), text.indexOf("Approved")).any { it.startsWith(date) })
    }
}
