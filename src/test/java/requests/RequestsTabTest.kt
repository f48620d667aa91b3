package requests

import android.content.Intent
import android.os.SystemClock
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.time.Duration

/** The Requests tab lists the server's pending, approved and history requests under the category cards; below 8.0.0 it shows the approval-module gate. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp") // every row of the lists laid out at once
class RequestsTabTest {
    private val email = "employee@acme.example"

    @Test
    fun tabShowsPendingApprovedAndHistoryThenGatesAnOldServer() {
        val app = AppDriver().launch().login(email, "secret1")
        val page = app.openRequests()
        app.look("tab")
        val text = app.requestsText()
        val (pending, approved, history) = listOf("Pending", "Approved", "History").map(text::indexOf)
        assertTrue(text.toString(), pending in 0 until approved && approved < history)
        assertTrue(text.subList(0, pending).containsAll(listOf("Vacation", "Sick leave", "Doctor")))
        assertTrue(page.text("Vacation", R.id.demand_big_name)!!.row().findViewById<TextView>(R.id.demand_big_days).text.matches(Regex("\\d+d")))

        val mine = StubServer.requests().filter { it.requester == email }
        val now = System.currentTimeMillis() / 1000
        fun names(from: Int, to: Int) = text.subList(from, to).filter { n -> mine.any { it.category == n } }.sorted()
        assertEquals(mine.filter { it.status == "pending" }.map { it.category }.sorted(), names(pending, approved))
        val upcoming = mine.filter { r -> r.status == "approved" && r.dates.maxOf { it.first + (it.second ?: 0) } >= now }
        assertEquals(upcoming.map { it.category }.sorted(), names(approved, history))
        assertEquals((mine - upcoming.toSet()).filter { it.status != "pending" }.map { it.category }.sorted(), names(history, text.size))
        assertTrue(!page.findViewById<View>(R.id.notification_badge).isShown)

        // An older server: pulling to refresh shows the gate with its link instead of the requests.
        StubServer.version = "7.9.0"
        val list = page.findViewById<View>(R.id.demands_refresh)
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        (1..10).forEach { list.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 10, MotionEvent.ACTION_MOVE, 100f, 10f + it * 60, 0)) }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100f, 610f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        app.waitUntil("the gate") { page.text("Approvals are not enabled") != null }
        app.look("gate")
        page.text("Learn more")!!.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
    }
}
