/*
 * Logs in, then checks that the main screen's pager holds four pages and that each bottom-bar item
 * moves the pager and marks itself selected. It then pushes values into the top-level
 * highlightRequest and tabPosition streams directly: a highlight shows the new-requests badge, and
 * switching to page 3 hides it again. Logout clears "login_v2", so a fresh launch lands on login.
 */
package login

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.bribetra.fingera.R
import gr.extensions.preferences
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.LoginActivity
import ui.MainActivity
import ui.highlightRequest
import ui.tabPosition

/** Logging in against the stub opens the main screen; its bottom bar switches the four tabs; logout returns to login. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @Test
    fun loginOpensMainWithFourTabsAndLogoutReturns() {
        val app = AppDriver().launch().login("employee@acme.example", "secret1")
        assertEquals(MainActivity::class.java, app.activity.javaClass)
        assertTrue(app.visibleText().containsAll(listOf("Attendance", "Latest", "Report", "Requests")))
        val pager = app.view<ViewPager>(R.id.pager)
        assertEquals(4, pager.adapter!!.count)

        // Pairs of bottom-bar id and expected pager index; attendance comes last, so the loop ends
        // back on page 0.
        listOf(R.id.bottom_latest to 1, R.id.bottom_report to 2, R.id.bottom_requests to 3, R.id.bottom_attendance to 0).forEach { (tab, page) ->
            app.click(tab)
            assertEquals(page, pager.currentItem)
            assertTrue(app.view<View>(tab).isSelected)
        }

        // These streams are global rather than owned by the activity, so settle() runs before any
        // view they update is checked.
        highlightRequest.onNext(Unit)
        app.settle()
        assertTrue(app.view<View>(R.id.badge_new_requests).isShown)
        tabPosition.onNext(3)
        app.settle()
        assertEquals(3, pager.currentItem)
        assertTrue(!app.view<View>(R.id.badge_new_requests).isShown)

        // tabPosition outlives this activity, so it is set back to 0 before logging out.
        tabPosition.onNext(0)
        app.logout()
        assertEquals(LoginActivity::class.java, app.activity.javaClass)
        assertNull(RuntimeEnvironment.getApplication().preferences.getString("login_v2", null))
        assertEquals(LoginActivity::class.java, app.launch().activity.javaClass)
    }
}
