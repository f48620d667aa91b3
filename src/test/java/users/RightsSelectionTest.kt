package users

import android.view.View
import android.widget.Switch
import api.gson
import app.ui.users.SelectedRights
import com.bribetra.fingera.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The rights picker checks a new login: an invalid e-mail or a short password keeps it open with
 * the message; turning web overview off clears and hides the rights that depend on it.
 */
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

        // Without web overview its dependants go off and hide, and no login is asked for.
        d.click(R.id.right_selection_own_web_overview_parent)
        assertFalse(d.view<Switch>(R.id.rights_selection_enable_mobile_access).isChecked)
        assertEquals(View.GONE, d.view<View>(R.id.right_selection_mobile_access_parent).visibility)
        assertFalse("New login e-mail" in d.visibleText())
        d.click(R.id.rights_selection_save)
        assertTrue(d.activity.isFinishing)
        val rights = gson.fromJson(shadowOf(d.activity).resultIntent.getStringExtra(SelectedRights::class.java.name), SelectedRights::class.java)
        assertEquals(SelectedRights(false, false, false, false, false, null), rights)
    }
}
