package face

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.ui.external.ClockingFaceCaptureActivity
import com.bribetra.fingera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowCamera
import state.NetworkData
import users.usersOverview

/**
 * Clocking by face from the users overview: the capture opens the back camera and offers the front
 * one; its frames reach the face tracker, whose engine never started behind the refused licence, so
 * no face is taken and nothing is sent for recognition.
 */
@RunWith(RobolectricTestRunner::class)
class ClockingFaceTest {
    @Test
    fun endsAtLicenceRefusal() {
        Cameras.install()
        val d = usersOverview()
        d.waitUntil("the face SDK's failure") { d.activity.getString(R.string.user_profile_dot_init_failed) in d.visibleText() }
        d.click(R.id.external_clocking).follow()
        assertTrue(d.activity is ClockingFaceCaptureActivity)
        d.waitUntil("the camera") { Cameras.opened() != null }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        val toolbar = d.view<Toolbar>(R.id.toolbar)
        assertNotNull(toolbar.menu.findItem(R.id.front))

        val size = Cameras.opened()!!.parameters.previewSize
        repeat(15) { Cameras.feed(ByteArray(size.width * size.height * 3 / 2)); d.settle(50) }
        assertEquals(View.GONE, d.view<View>(R.id.instruction_text).visibility)
        assertEquals(NetworkData.Null, app.appState.toBlocking().first().clockingFaceIdentify)

        toolbar.menu.performIdentifierAction(R.id.front, 0)
        d.waitUntil("the front camera") { ShadowCamera.getLastOpenedCameraId() == 1 && Cameras.opened() != null }
        assertNotNull(toolbar.menu.findItem(R.id.back))
    }
}
