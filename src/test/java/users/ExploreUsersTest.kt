package users

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import harness.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.bribetra.fingera.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExploreUsersTest {
    private fun show(app: AppDriver, name: String) {
        app.screenshot(File("/tmp/usr/$name.png"))
        println("== $name ${app.activity.javaClass.simpleName}")
        app.visibleText().forEach { println("  $it") }
    }
    @Test
    fun explore() {
        val d = usersOverview()
        show(d, "overview")
        d.tapRow(R.id.users_list, "Eva Employee")
        d.settle(2000)
        d.click(R.id.user_profile_image); d.follow(); d.settle(2000)
        val profile = d.activity
        show(d, "profile")
        d.click(R.id.user_profile_supervisor_selection_parent)
        d.forResult(profile) {
            settle(1500); show(this, "superiors")
            activity.findViewById<Toolbar>(R.id.superior_selection_toolbar).menu.performIdentifierAction(R.id.users_search, 0)
            type(R.id.search_input, "Bóris"); settle(800); show(this, "superiors-search")
            tapRow(R.id.superiors_list, "Boris Boss")
        }
        show(d, "profile-superior")
        d.click(R.id.user_profile_rights_selection_parent)
        d.forResult(profile) {
            settle(1000); show(this, "rights")
            click(R.id.right_selection_mobile_access_parent); settle(300); show(this, "rights-mobile-off")
            type(R.id.right_selection_email, "eva.acme.example"); type(R.id.right_selection_password, "abc")
            click(R.id.rights_selection_save); show(this, "rights-bad")
            type(R.id.right_selection_email, "eva2@acme.example"); type(R.id.right_selection_password, "secret22")
            click(R.id.rights_selection_save)
        }
        show(d, "profile-rights")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        d.click(R.id.user_profile_image_edit)
        val sheet = d.dialog()!!
        println("sheet: " + d.visibleText(sheet.window!!.decorView))
        sheet.findViewById<View>(R.id.take_photo).performClick()
        d.settle()
        val cam = shadowOf(profile).nextStartedActivityForResult
        println("camera: ${cam?.intent} out=${cam?.intent?.extras?.get(android.provider.MediaStore.EXTRA_OUTPUT)}")
        val out = cam.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        File(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM), "Fingera/" + out.lastPathSegment).outputStream().use { s ->
            android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, s)
        }
        shadowOf(profile).receiveResult(cam.intent, android.app.Activity.RESULT_OK, null)
        d.settle(500)
        show(d, "profile-photo")
        d.click(R.id.users_profile_save)
        d.waitUntil("back to the overview") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        println("next: " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        println("emails: " + stubs.server.StubServer.userEmails())
    }
}
