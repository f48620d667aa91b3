/*
 * Checks the inbox filter. filter() opens the filter screen from the inbox toolbar, taps the given
 * choices, applies, and points the driver back at the inbox. The test then checks the list, the
 * filter label and the stored inbox_filter preference for a requester filter, an event filter and
 * a reset.
 */
package approvals

import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterTest {
    /**
     * Requester names, used to pick names out of each row's texts and ignore the rest.
     */
    private val people = setOf("Eva Employee", "Filip Field")

    private fun AppDriver.filter(vararg choices: String) {
        val inbox = activity
        inbox.findViewById<Toolbar>(R.id.inbox_toolbar).menu.performIdentifierAction(R.id.inbox_filter_item, 0)
        follow().waitUntil("the filter") { rows(R.id.inbox_filter_items).size > 2 }
        choices.forEach { row(R.id.inbox_filter_items, it).performClick(); settle(100) }
        click(R.id.inbox_filter_apply)
        // Applying must finish the filter screen; the driver then returns to the inbox activity
        // captured above.
        assertTrue(activity.isFinishing)
        activity = inbox
        settle()
    }

    @Test
    fun theFilterNarrowsTheInboxByRequesterOrEventAndPersists() {
        val app = AppDriver().boss().openInbox()
        app.filter("Filip Field")
        // Compared as a set, so several rows of the one requester still pass.
        app.waitUntil("Filip's requests only") { app.rows(R.id.inbox_list).flatten().filter { it in people }.toSet() == setOf("Filip Field") }
        assertEquals("Filip Field", app.view<android.widget.TextView>(R.id.inbox_filter_text).text.toString())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app.activity).getString("inbox_filter", "")!!.contains("Filip"))

        // "All users" drops the requester; an event narrows by category
        app.filter("All users", "Arrival")
        // Compared as a list this time, so exactly one requester name may appear across all rows.
        app.waitUntil("Eva's change only") { app.rows(R.id.inbox_list).flatten().filter { it in people } == listOf("Eva Employee") }
        assertEquals("Arrival", app.view<android.widget.TextView>(R.id.inbox_filter_text).text.toString())

        app.click(R.id.inbox_filter_action_reset)
        app.waitUntil("all requests") { app.rows(R.id.inbox_list).flatten().containsAll(people) }
        assertTrue(!app.view<View>(R.id.inbox_filter_parent).isShown)
    }
}
