package requests

import android.content.Intent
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
import ui.tabPosition

/** The Requests tab lists the server's pending, approved and history requests under the category cards; a server below 8.0.0 gets the approval-module gate instead; a superior sees the count of requests to approve. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp") // every row of the lists laid out at once
class RequestsTabTest {
    private val email = "employee@acme.example"

    @Test
    fun oldServerGetsTheGateThenTheTabShowsPendingApprovedAndHistory() {
        val version = StubServer.version
        StubServer.version = "7.9.0"
        val app = AppDriver().launch().login(email, "secret1")
        app.click(R.id.bottom_requests)
        val page = app.requestsPage()
        app.waitUntil("the gate") { page.text("Approvals are not enabled") != null }
        // The gate's link opens the page about the module and asks for the version again.
        StubServer.version = version
        page.text("Learn more")!!.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)

        app.openRequests()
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

        // A superior's inbox icon carries the count of requests waiting for them.
        tabPosition.onNext(0)
        app.logout().login("boss@acme.example", "secret2").click(R.id.bottom_requests)
        val badge = app.requestsPage().findViewById<TextView>(R.id.notification_badge)
        app.waitUntil("the badge") { badge.isShown }
        assertEquals(StubServer.requests().count { it.status == "pending" && it.requester != "boss@acme.example" }.toString(), badge.text.toString())
    }
}
