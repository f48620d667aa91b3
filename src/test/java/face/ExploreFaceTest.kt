package face

import android.view.View
import androidx.appcompat.widget.Toolbar
import harness.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import com.bribetra.fingera.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExploreFaceTest {
    private fun show(app: AppDriver, name: String) {
        app.screenshot(File("/tmp/fd/$name.png"))
        println("== $name ${app.activity.javaClass.simpleName}")
        app.visibleText().forEach { println("  $it") }
    }
    @Test
    fun explore() {
        val app = AppDriver().launch()
        try { app.login("boss@acme.example", "secret2") } catch (e: Throwable) { println("LOGIN: $e") }
        try { app.settle(1000) } catch (e: Throwable) { println("SETTLE: $e") }
        val tb = app.activity.findViewById<Toolbar>(R.id.toolbar)
        tb.menu.performIdentifierAction(R.id.users, 0)
        try { app.follow() } catch (e: Throwable) { println("FOLLOW: $e") }
        app.settle(3000)
        show(app, "overview")
        Cameras.install()
        app.click(R.id.external_clocking).follow()
        app.settle(2000)
        show(app, "clocking")
        val cam = Cameras.opened()
        println("camera: $cam id=${org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId()} params=${cam?.parameters?.previewSize?.let { "${it.width}x${it.height}" }} fmt=${cam?.parameters?.previewFormat}")
        val size = cam!!.parameters.previewSize
        repeat(15) { Cameras.feed(ByteArray(size.width * size.height * 3 / 2) { 100 }); app.settle(50) }
        app.settle(1000)
        show(app, "clocking2")
        app.activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.front, 0)
        app.settle(1500)
        println("after front: last opened id=${org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId()}")
        val fc = app.open(android.content.Intent(app.activity, com.bribetra.android.dot.fragment.FaceCaptureActivity::class.java)
            .putExtra(user.DotSettings::class.java.name, app.activity.intent.getStringExtra(user.DotSettings::class.java.name)))
        app.settle(1500)
        show(app, "facecapture")
        println("face capture camera id=${org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId()}")
        app.click(R.id.face_capture_avatar_layout)
        println("avatar checked: ${app.view<android.widget.CheckBox>(R.id.face_capture_avatar_check).isChecked}")
    }
}
