/*
 * Opens the users overview, which starts the face SDK, and checks the result when the licence is
 * refused. On the first visit the engine stays uninitialized, exactly one crash report with cause
 * LICENSE_REFUSED is logged, and every model file equals its raw resource. The test then marks one
 * intact file with a fixed modification time, overwrites another, goes back and opens the overview
 * again. A second report appears, the intact file keeps its time, and only the overwritten file is
 * rewritten.
 */
package face

import androidx.appcompat.widget.Toolbar
import com.bribetra.android.dot.face.DotFace
import com.bribetra.android.dot.face.engine.FaceModel
import com.bribetra.fingera.R
import com.bribetra.iface.IFaceException
import com.bribetra.iface.enums.IFaceExceptionCode
import harness.AppDriver
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The users overview starts the face SDK: the model placeholders are installed (SHA-1 checked), the
 * engine refuses the licence and the overview says so. Coming back installs again only the model
 * whose digest no longer matches.
 */
@RunWith(RobolectricTestRunner::class)
class FaceInitTest {
    @Test
    fun licenceRefusedAfterModelsInstalled() {
        val d = AppDriver().launch().login("boss@acme.example", "secret2")
        val main = d.activity
        val failed = main.getString(R.string.user_profile_dot_init_failed)
        fun openUsers() {
            // The users item must exist in the toolbar menu before it is triggered.
            d.waitUntil("the admin menu") { main.findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.users) != null }
            main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.users, 0)
            d.follow().waitUntil("the face SDK's failure") { failed in d.visibleText() }
        }

        openUsers()
        assertFalse(DotFace.getInstance().isInitialized)
        // single() also fails unless exactly one report was logged.
        val reported = ShadowLog.getLogsForTag("FirebaseCrashlytics").single().throwable
        assertEquals(IFaceExceptionCode.LICENSE_REFUSED, (reported.cause as IFaceException).code)
        val models = File(main.filesDir, "dot/iface-models")
        fun placeholder(model: FaceModel) = main.resources.openRawResource(model.resourceId).use { it.readBytes() }
        FaceModel.values().forEach { assertArrayEquals(it.filename, placeholder(it), File(models, it.filename).readBytes()) }

        // A fixed modification time shows whether the file is written again; a rewrite would
        // change it.
        val kept = File(models, FaceModel.FACE_LIVENESS.filename).apply { setLastModified(1_000) }
        val damaged = File(models, FaceModel.FACE_VERIFICATION_FAST.filename).apply { writeText("damaged") }
        d.activity.onBackPressed()
        // The back press finishes the users screen; the driver points back at the main screen, and
        // the next follow destroys the finished one.
        d.activity = main
        openUsers()
        // One report for each visit, so the licence is refused again on the second start.
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseCrashlytics").size)
        assertEquals(1_000, kept.lastModified())
        assertArrayEquals(placeholder(FaceModel.FACE_VERIFICATION_FAST), damaged.readBytes())
    }
}
