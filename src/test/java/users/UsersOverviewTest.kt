package users

import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.bribetra.fingera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** The admin's users overview lists the server's users; the search narrows them; back closes the search first; a failed load shows the error state. */
@RunWith(RobolectricTestRunner::class)
class UsersOverviewTest {
    @Test
    fun listsAndSearches() {
        val d = usersOverview()
        assertTrue(d.visibleText().containsAll(listOf("Eva Employee", "Boris Boss", "Filip Field", "Demo User", "Accountant")))
        // The licence of the face SDK is refused: the screen says so and stays usable.
        assertTrue("Face recognition could not start" in d.visibleText())

        d.activity.findViewById<Toolbar>(R.id.users_toolbar).menu.performIdentifierAction(R.id.users_search, 0)
        d.type(R.id.search_input, "fi")
        // The list empties while the search loads, so the wait is for its result.
        d.waitUntil("the search") { "Eva Employee" !in d.visibleText() && "Filip Field" in d.visibleText() }
        assertFalse("Register" in d.visibleText())

        d.type(R.id.search_input, "nobody")
        d.waitUntil("the empty state") { "No user matches the search" in d.visibleText() }

        // Back closes the search, clears it and shows every user again; the screen stays.
        d.activity.onBackPressed()
        d.waitUntil("all users again") { "Eva Employee" in d.visibleText() }
        assertFalse(d.activity.isFinishing)
        assertEquals(android.view.View.GONE, d.view<FrameLayout>(R.id.search_frame).visibility)
        assertTrue("Register" in d.visibleText())

        // Without the server a new search shows the error state with its retry.
        StubServer.stop()
        d.activity.findViewById<Toolbar>(R.id.users_toolbar).menu.performIdentifierAction(R.id.users_search, 0)
        d.type(R.id.search_input, "eva")
        d.waitUntil("the error state") { d.visibleText().containsAll(listOf("No connection to the server", "Try again")) }
    }
}
