package document

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import org.robolectric.RuntimeEnvironment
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
        val application = RuntimeEnvironment.getApplication()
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
        val w = size.width; val h = size.height
        // upright image is h x w (portrait); card at u 36..444, v 191..448 -> raw x = v, y = h-1-u
        val frame = ByteArray(w * h * 3 / 2) { if (it < w * h) 16 else 128.toByte() }
        for (y in (h - 1 - 444)..(h - 1 - 36)) for (x in 191..448) frame[y * w + x] = (if ((x + y) % 2 == 0) 110 else 210).toByte()
        repeat(3) { Cameras.feed(frame); app.settle(200) }
        show(app, "ocr2")
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        Cameras.feed(frame)
        app.waitUntil("ocr result", 20000) { ocr.isFinishing }
        println("ocr result ${shadowOf(ocr).resultCode} ${shadowOf(ocr).resultIntent?.extras?.keySet()?.map { it to shadowOf(ocr).resultIntent.getStringExtra(it) }}")
        shadowOf(check).receiveResult(ocrStart.intent, shadowOf(ocr).resultCode, shadowOf(ocr).resultIntent)
        app.activity = check
        app.settle(1000)
        show(app, "check2")
        val rv2 = check.findViewById<recycler.RecyclerListView>(R.id.document_check_fields_recycler)
        rv2.getChildAt(0).performClick()
        val apStart = shadowOf(check).nextStartedActivityForResult
        println("approval request ${apStart?.requestCode} ${apStart?.intent?.extras?.keySet()?.map { it to apStart.intent.getStringExtra(it) }}")
        val ap = app.open(apStart.intent)
        app.settle(1500)
        show(app, "approval")
        app.type(R.id.document_item_approval_item_value, "Jana")
        app.click(R.id.document_field_approve_continue)
        println("approval result ${shadowOf(ap).resultCode} ${shadowOf(ap).resultIntent?.getStringExtra(core.registration.DocumentDefinitionField::class.java.name)}")
        shadowOf(check).receiveResult(apStart.intent, shadowOf(ap).resultCode, shadowOf(ap).resultIntent)
        app.activity = check
        app.settle(500)
        app.click(R.id.document_check_continue)
        println("dialog after continue: ${app.dialog()?.let { app.visibleText(it.window!!.decorView) }}")
        show(app, "check3")
        app.dialog()!!.dismiss()
        rv2.getChildAt(1).performClick()
        val ap2Start = shadowOf(check).nextStartedActivityForResult
        val ap2 = app.open(ap2Start.intent)
        app.settle(500)
        app.type(R.id.document_item_approval_item_value, "Novakova")
        app.click(R.id.document_field_approve_continue)
        shadowOf(check).receiveResult(ap2Start.intent, shadowOf(ap2).resultCode, shadowOf(ap2).resultIntent)
        app.activity = check
        app.settle(500)
        rv2.getChildAt(2).performClick()
        val ap3Start = shadowOf(check).nextStartedActivityForResult
        val ap3 = app.open(ap3Start.intent)
        app.settle(500)
        app.type(R.id.document_item_approval_item_value, "1990-05-17")
        app.click(R.id.document_field_approve_continue)
        println("bad date: finishing=${ap3.isFinishing} ${app.visibleText()}")
        app.type(R.id.document_item_approval_item_value, "17.5.1990")
        app.click(R.id.document_field_approve_continue)
        println("good date: finishing=${ap3.isFinishing} ${shadowOf(ap3).resultIntent?.getStringExtra(core.registration.DocumentDefinitionField::class.java.name)}")
        shadowOf(check).receiveResult(ap3Start.intent, shadowOf(ap3).resultCode, shadowOf(ap3).resultIntent)
        app.activity = check
        app.settle(500)
        app.click(R.id.document_check_continue)
        println("dialog after continue2: ${app.dialog()?.let { app.visibleText(it.window!!.decorView) }}")
        app.follow()
        app.settle(2000)
        show(app, "profile")
        println("users before: ${stubs.server.StubServer.userEmails()}")
        app.click(R.id.users_profile_save)
        app.settle(3000)
        println("started: ${shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()}")
        println("users after: ${stubs.server.StubServer.userEmails()}")
    }
}
