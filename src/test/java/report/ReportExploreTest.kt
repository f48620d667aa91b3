package report

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import recycler.RecyclerListView
import stubs.server.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportExploreTest {
    private fun show(app: AppDriver, name: String) {
        app.screenshot(File("/tmp/rep/$name.png"))
        println("== $name ${app.activity.javaClass.simpleName}")
        val root = app.activity.findViewById<View>(R.id.report_coordinator) ?: app.activity.window.decorView
        app.visibleText(root).forEach { println("  $it") }
        app.dialog()?.let { d -> d.window!!.decorView.let { v -> val b = android.graphics.Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888); v.draw(android.graphics.Canvas(b)); File("/tmp/rep/$name-dialog.png").outputStream().use { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) } }; println("  dialog:"); app.visibleText(d.window!!.decorView).forEach { println("    $it") } }
    }

    private fun row(list: RecyclerListView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { v -> v.findViewById<TextView>(R.id.report_name)?.text?.toString() == text }

    @Test
    fun explore() {
        val app = AppDriver()
        val page = app.reportTab()
        val main = app.activity
        show(app, "tab")
        page.findViewById<View>(R.id.date).performClick(); app.settle()
        show(app, "picker")
        val d = app.dialog() as AlertDialog
        d.findViewById<View>(R.id.arrow_previous)!!.performClick(); app.settle()
        d.findViewById<View>(R.id.year_title)!!.performClick(); app.settle()
        app.screenshot(File("/tmp/rep/picker-years.png"))
        d.findViewById<View>(R.id.month_title)!!.performClick(); app.settle()
        d.findViewById<View>(R.id.arrow_next)!!.performClick(); app.settle()
        show(app, "picker2")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.settle(2000)
        show(app, "tab2")
        val list = page.findViewById<RecyclerListView>(R.id.summaries)
        app.openActivity(page) { it.named("Lunch") }
        app.settle(1500)
        val detail = app.activity
        show(app, "detail")
        app.click(R.id.report_detail_edit).follow()
        val edit = app.activity
        show(app, "edit")
        app.view<View>(R.id.demand_header_card).performClick(); app.follow()
        show(app, "picker-events")
        println("requests before: ${StubServer.requests()}")
        app.activity = edit
        app.click(R.id.report_edit_from)
        val tp = ShadowDialog.getLatestDialog() as TimePickerDialog
        tp.updateTime(12, 5)
        tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); app.settle()
        show(app, "edit-changed")
        app.click(R.id.report_detail_edit)
        app.settle(1500)
        show(app, "edit-sent")
        println("requests after: ${StubServer.requests()}")
        app.activity = main
        app.settle(500)
        show(app, "tab3")
        app.openActivity(page) { it.named("Arrival") && it.findViewById<View>(R.id.report_state_icon).visibility == View.VISIBLE }; app.settle(1500)
        show(app, "detail-pending")
        app.view<View>(R.id.report_detail_demand).performClick()
        println("started: ${shadowOf(app.activity.application).nextStartedActivity}")
        app.activity = main
        app.openActivity(page) { it.named("Lunch") && it.findViewById<View>(R.id.report_state_icon).visibility != View.VISIBLE }; app.settle(1500)
        show(app, "detail2")
        app.view<Toolbar>(R.id.report_detail_toolbar).menu.performIdentifierAction(R.id.delete, 0); app.settle()
        show(app, "delete-dialog")
        val dd = app.dialog() as AlertDialog
        dd.findViewById<TextView>(R.id.report_edittext)!!.text = "Wrong entry"
        dd.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); app.settle(1500)
        println("finishing: ${app.activity.isFinishing}")
        println("requests after delete: ${StubServer.requests()}")
        app.activity = main
        app.settle(500)
        show(app, "tab4")
        page.findViewById<View>(R.id.show_detail).performClick(); app.follow(); app.settle(1500)
        show(app, "summary-new")
        app.activity = main
        StubServer.version = "8.7.0.9"
        page.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh).pull()
        app.settle(1500)
        page.findViewById<View>(R.id.show_detail).performClick(); app.follow(); app.settle(1500)
        show(app, "summary-old")
    }
}
