/*
 * Checks the latest tab against StubServer's events for one user. After login it scrolls the list
 * forty times by half its height and records each bound row's text by adapter position. A sorted
 * map keeps one entry per position, so rows seen in several passes count once and come out in list
 * order. That sequence must equal day headers and event lines rebuilt from the server's first 50
 * events.
 */
package attendance

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The latest tab lists the server's latest events, grouped by day, with time, platform and icon. */
@RunWith(RobolectricTestRunner::class)
class LatestTest {
    private val email = "employee@acme.example"

    @Test
    fun latestShowsTheServersDays() {
        val app = AppDriver().launch().login(email, "secret1").click(R.id.bottom_latest)
        val list = app.view<RecyclerView>(R.id.latest_events)
        // The first row is a day header, the only kind with a date view, so waiting for it means
        // real data is bound.
        app.waitUntil("the latest events") { list.childCount > 0 && list.getChildAt(0).findViewById<TextView?>(R.id.date) != null }

        // Every row, scrolling down the list: day headers and events.
        val rows = sortedMapOf<Int, String>()
        repeat(40) {
            (0 until list.childCount).map(list::getChildAt).forEach { row ->
                val date = row.findViewById<TextView?>(R.id.date)
                // A row without a date view is an event: name, time and platform joined by spaces,
                // and it must show a status icon.
                rows[list.getChildAdapterPosition(row)] = date?.text?.toString() ?: listOf(R.id.event_name, R.id.time, R.id.platform_name)
                    .joinToString(" ") { row.findViewById<TextView>(it).text }
                    .also { assertNotNull(row.findViewById<ImageView>(R.id.event_status).drawable) }
            }
            // Half-height steps make consecutive passes overlap, so no row can scroll past unseen.
            list.scrollBy(0, list.height / 2)
            app.settle(50)
        }

        val day = SimpleDateFormat("EEEE, dd. MM. yyyy", Locale.ENGLISH)
        val time = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val platforms = mapOf("terminal" to "Terminal", "mobile" to "Mobil", "manual" to "Manual")
        // Server timestamps are seconds, hence the times 1000; groupBy keeps the order in which
        // days first appear. For example, two events on one day give [header, event, event].
        val expected = StubServer.events(email).take(50).groupBy { day.format(Date(it.first * 1000)) }
            .flatMap { (date, events) -> listOf(date) + events.map { (ts, name, platform) -> "$name ${time.format(Date(ts * 1000))} ${platforms[platform]}" } }
        // Besides the order, this also fails if the list shows any row beyond these 50 events.
        assertEquals(expected, rows.values.toList())
    }
}
