package users

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.user.UserProfile
import app.ui.users.startUserProfile
import com.bribetra.fingera.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import user.DotSettings

/**
 * Creating a user: the profile in create mode (as the document check opens it with the fields it
 * read), a login given in the rights picker, Save posts the user.
 */
@RunWith(RobolectricTestRunner::class)
class UserCreateTest {
    @Test
    fun postsNewUser() {
        val d = usersOverview()
        val overview = d.activity
        val settings = (app.appState.toBlocking().first().settings as state.NetworkData.Value<user.Settings>).value.dotSettings
        View(d.activity).startUserProfile(UserProfile(firstName = "Nina", lastName = "Nova", personalNumber = "N-001", dateOfBirth = "05.03.1990"), settings)
        d.follow()
        // The account's first group is taken; the face capture can't start behind the refused licence.
        d.waitUntil("the new profile") { d.visibleText().containsAll(listOf("Office", "Save", "Face recognition could not start")) }
        assertTrue("Nina Nova" in d.visibleText())
        val profile = d.activity

        d.click(R.id.user_profile_rights_selection_parent).forResult(profile) {
            settle(500)
            click(R.id.right_selection_own_web_overview_parent)
            type(R.id.right_selection_email, "nina@acme.example").type(R.id.right_selection_password, "secret9")
            click(R.id.rights_selection_save)
        }
        d.click(R.id.users_profile_save)
        d.waitUntil("the new user") { "nina@acme.example" in StubServer.userEmails() }
        d.returnTo(overview)
        val list = d.view<RecyclerView>(R.id.users_list)
        d.waitUntil("the new user in the list") { list.scrollToPosition(list.adapter!!.itemCount - 1); "Nina Nova" in d.visibleText() }
    }
}
