package document

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import face.Cameras
import harness.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.bribetra.fingera.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExploreDocTest {
    private fun show(app: AppDriver, name: String) {
        app.screenshot(File("/tmp/fd/$name.png"))
        println("== $name ${app.activity.javaClass.simpleName}")
        app.visibleText().forEach { println("  $it") }
    }
    @Test
    fun explore() {
        val app = AppDriver().launch()
        app.login("boss@acme.example", "secret2")
        app.settle(1000)
        val tb = app.activity.findViewById<Toolbar>(R.id.toolbar)
        tb.menu.performIdentifierAction(R.id.users, 0)
        app.follow()
        app.settle(2000)
        Cameras.install()
        app.click(R.id.users_register)
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        val check = app.open(shadowOf(application).nextStartedActivity)
        app.settle(1000)
        show(app, "check")
        val ocrStart = shadowOf(check).nextStartedActivityForResult
        println("ocr request ${ocrStart?.requestCode} ${ocrStart?.intent}")
        val ocr = app.open(ocrStart.intent)
        app.settle(1000)
        println("dialog: ${app.dialog()}")
        app.dialog()?.let { d -> println("dialog texts: " + app.visibleText(d.window!!.decorView)) }
        val rv = app.dialog()!!.findViewById<recycler.RecyclerListView>(R.id.document_scan_bottom_sheet_types)
        rv.measure(0,0); rv.layout(0,0,320,400)
        println("items ${rv.childCount}")
        rv.getChildAt(0)?.performClick()
        app.settle(1000)
        show(app, "ocr")
        val cam = Cameras.opened()
        println("camera: $cam id=${org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId()} params=${cam?.parameters?.previewSize?.let { "${it.width}x${it.height}" }} fmt=${cam?.parameters?.previewFormat}")
        val size = cam!!.parameters.previewSize
        repeat(3) { Cameras.feed(ByteArray(size.width * size.height * 3 / 2) { 100 }); app.settle(200) }
        show(app, "ocr2")
    }
}
