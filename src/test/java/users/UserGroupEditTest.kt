/*
 * Changes Eva's group through the profile and its group picker, then waits for StubServer to
 * report the new group. The profile is kept so that forResult can pass the picker's result back to
 * it.
 */
package users

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bribetra.fingera.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Editing a user's group: profile from the clocking screen, group picker (search ignoring diacritics), Save. */
@RunWith(RobolectricTestRunner::class)
class UserGroupEditTest {
    @Test
    fun changesGroup() {
        val d = usersOverview()
        val overview = d.activity
        d.tapRow(R.id.users_list, "Eva Employee")
        d.waitUntil("the clocking screen") { "Profile" in d.visibleText() }
        d.click(R.id.user_profile_image).follow()
        d.waitUntil("the profile") { "Office" in d.visibleText() }
        val profile = d.activity

        d.click(R.id.user_profile_group_selection_parent).forResult(profile) {
            waitUntil("the groups") { "Management" in visibleText() }
            activity.findViewById<Toolbar>(R.id.group_selection_toolbar).menu.performIdentifierAction(R.id.users_search, 0)
            // The accented query must still find Management. The wait below ends when Office drops
            // out of the list.
            type(R.id.search_input, "Managé")
            waitUntil("the search") { "Office" !in visibleText() }
            tapRow(R.id.groups_list, "Management")
        }
        // The picked group shows on the profile before anything is saved.
        assertEquals("Management", d.view<TextView>(R.id.user_profile_workgroup).text.toString())

        d.click(R.id.users_profile_save)
        d.waitUntil("the save") { StubServer.userGroup("employee@acme.example") == "Management" }
        d.returnTo(overview)
    }
}
