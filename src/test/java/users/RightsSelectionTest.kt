package users

import com.bribetra.fingera.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rights picker checks a new login: an invalid e-mail or a short password keeps it open with the message. */
@RunWith(RobolectricTestRunner::class)
class RightsSelectionTest {
    @Test
    fun invalidEmailShowsMessage() {
        val d = usersOverview().tapRow(R.id.users_list, "Eva Employee")
        d.waitUntil("the clocking screen") { "Profile" in d.visibleText() }
        d.click(R.id.user_profile_image).follow()
        d.waitUntil("the profile") { "Office" in d.visibleText() }
        d.click(R.id.user_profile_rights_selection_parent).follow()

        d.type(R.id.right_selection_email, "eva.acme.example").type(R.id.right_selection_password, "secret12")
        d.click(R.id.rights_selection_save)
        assertEquals("Enter a valid e-mail", d.view<TextInputLayout>(R.id.right_selection_email_parent).error)
        assertNull(d.view<TextInputLayout>(R.id.right_selection_password_parent).error)
        assertFalse(d.activity.isFinishing)

        // Editing clears the message; a valid e-mail with a short password shows the password's.
        d.type(R.id.right_selection_email, "eva@acme.example").type(R.id.right_selection_password, "abc")
        d.click(R.id.rights_selection_save)
        assertNull(d.view<TextInputLayout>(R.id.right_selection_email_parent).error)
        assertEquals("Enter a valid password", d.view<TextInputLayout>(R.id.right_selection_password_parent).error)
        assertFalse(d.activity.isFinishing)
    }
}
