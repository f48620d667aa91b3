package document

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import api.gson
import app.ui.registration.DocumentAdviceCountry
import app.ui.registration.SCAN_REQUEST_ID
import com.bribetra.fingera.R
import core.registration.DocumentDefinitionField
import face.Cameras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import users.DocumentPage
import users.forResult
import users.row
import users.usersOverview
import java.time.Duration

/**
 * Registration from an ID document, from the users overview: the check screen opens the scan at
 * once; a camera that can't be used comes back as result 342. The document held in the outline is
 * captured, read by the server's OCR and fills the check screen; Continue warns while recommended
 * fields are unverified; each field is approved (a bad date refused); the profile opens in create
 * mode and Save creates the user on the server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegistrationTest {
    @Test
    fun registersUserFromDocument() {
        val d = usersOverview()
        d.click(R.id.users_register)
        val check = d.open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        d.settle()
        d.forResult(check) {}
        assertEquals(check.getString(R.string.document_scan_camera_failed), ShadowToast.getTextOfLatestToast())
        // A field approved by hand without a scan doesn't open the scan again.
        d.row(R.id.document_check_fields_recycler, "Date of birth").performClick()
        d.forResult(check) { type(R.id.document_item_approval_item_value, "17.5.1990").click(R.id.document_field_approve_continue) }
        assertTrue(generateSequence { shadowOf(check).nextStartedActivityForResult }.none { it.requestCode == SCAN_REQUEST_ID })

        Cameras.install()
        var page: DocumentPage? = null
        d.click(R.id.document_scan_take_photo_fab).forResult(check) {
            val types = dialog()!!.findViewById<RecyclerView>(R.id.document_scan_bottom_sheet_types)
            (0 until types.childCount).map(types::getChildAt).first { "SK" in visibleText(it) }.performClick()
            waitUntil("the camera") { Cameras.opened() != null }
            val size = Cameras.opened()!!.parameters.previewSize
            Cameras.feed(ByteArray(size.width * size.height * 3 / 2))
            waitUntil("the controller's hint") { "Scan the document" in visibleText() }
            repeat(2) { Cameras.feed(document(size.width, size.height)) }
            waitUntil("the stay-still phase") { "Hold still" in visibleText() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            Cameras.feed(document(size.width, size.height))
            waitUntil("the OCR", 20000) { activity.isFinishing }
            page = gson.fromJson(shadowOf(activity).resultIntent.getStringExtra(DocumentPage::class.java.name), DocumentPage::class.java)
        }
        assertEquals(DocumentAdviceCountry.SVK, app.appState.toBlocking().first().persistentSelectedDocumentAdviceCountry)
        // The server read the image it got: its fields lie at places computed from the image's size.
        assertEquals(setOf("given_names", "surname", "date_of_birth"), page!!.textFields.keys)
        assertTrue(page!!.textFields.values.all { it.roi.x > 0 && it.roi.width > 0 })

        d.click(R.id.document_check_continue)
        assertEquals(check.resources.getQuantityString(R.plurals.document_check_unverified_fields, 2, 2), d.visibleText(d.dialog()!!.window!!.decorView)[1])
        d.dialog()!!.dismiss()

        var approved: DocumentDefinitionField? = null
        d.row(R.id.document_check_fields_recycler, "Date of birth").performClick()
        d.forResult(check) {
            type(R.id.document_item_approval_item_value, "1990-05-17").click(R.id.document_field_approve_continue)
            assertTrue(activity.getString(R.string.document_fields_unsuported_date_format) in visibleText())
            assertFalse(activity.isFinishing)
            type(R.id.document_item_approval_item_value, "17.5.1990").click(R.id.document_field_approve_continue)
            approved = gson.fromJson(shadowOf(activity).resultIntent.getStringExtra(DocumentDefinitionField::class.java.name), DocumentDefinitionField::class.java)
        }
        assertEquals(1.0, approved!!.confidence, 0.0)
        assertEquals("17.5.1990", approved!!.text)
        listOf("* Given name" to "Jana", "* Surname" to "Novakova").forEach { (field, value) ->
            d.row(R.id.document_check_fields_recycler, field).performClick()
            d.forResult(check) { type(R.id.document_item_approval_item_value, value).click(R.id.document_field_approve_continue) }
        }
        assertTrue(d.visibleText().containsAll(listOf("Jana", "Novakova", "17.5.1990")))

        d.click(R.id.document_check_continue)
        assertNull(d.dialog())
        d.follow().waitUntil("the new profile") { "Jana Novakova" in d.visibleText() && "Save" in d.visibleText() }
        d.click(R.id.users_profile_save).waitUntil("the new user") { "Jana Novakova" in StubServer.userNames() }
    }

    /**
     * A preview frame (NV21, the sensor turned a quarter) of an ID card held in the outline: a
     * patterned card on a dark background, upright at 0.85 of the image's width.
     */
    private fun document(width: Int, height: Int): ByteArray {
        val frame = ByteArray(width * height * 3 / 2) { if (it < width * height) 16 else 128.toByte() }
        val cardWidth = height * 0.85
        val cardHeight = cardWidth / 1.5864
        val across = ((height - cardWidth) / 2).toInt()..((height + cardWidth) / 2).toInt()
        val along = ((width - cardHeight) / 2).toInt()..((width + cardHeight) / 2).toInt()
        for (y in across) for (x in along) frame[y * width + x] = (if ((x + y) % 2 == 0) 110 else 210).toByte()
        return frame
    }
}
