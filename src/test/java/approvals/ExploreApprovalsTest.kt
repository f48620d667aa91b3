package approvals

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExploreApprovalsTest {
    fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString().contains(text) -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
    fun row(v: View): View { var x = v; while (x.parent !is androidx.recyclerview.widget.RecyclerView) x = x.parent as View; return x }
    fun show(app: AppDriver, name: String) {
        app.screenshot(File("/tmp/appr/$name.png"))
        println("== $name ${app.activity.javaClass.simpleName}")
        app.visibleText().forEach { println("  $it") }
    }

    @Test
    fun explore() {
        ui.tabPosition.onNext(3)
        val app = AppDriver().launch().login("boss@acme.example", "secret2")
        app.settle(1500)
        show(app, "requests")
        app.click(R.id.demand_inbox_parent)
        app.follow()
        app.settle(1500)
        show(app, "inbox")
        val inbox = app.activity
        row(find(app.activity.window.decorView, "Vacation")!!).performClick()
        app.follow(); app.settle(1500)
        show(app, "detail-create")
        app.activity.finish(); app.activity = inbox; app.settle()
        row(find(app.activity.window.decorView, "Arrival")!!).performClick()
        app.follow(); app.settle(1500)
        show(app, "detail-edit")
        app.activity.findViewById<View>(R.id.event_name_down_arrow)?.performClick()
        app.activity.findViewById<View>(R.id.demand_detail_start)?.performClick()
        app.settle()
        show(app, "detail-edit-open")
        app.activity.finish(); app.activity = inbox; app.settle()
        row(find(app.activity.window.decorView, "Vacation")!!).performLongClick()
        app.settle()
        val d = app.dialog()!!
        println("== sheet"); app.visibleText(d.window!!.decorView).forEach { println("  $it") }
        d.dismiss(); app.settle()
        inbox.findViewById<androidx.appcompat.widget.Toolbar>(R.id.inbox_toolbar).menu.performIdentifierAction(R.id.inbox_filter_item, 0)
        app.follow(); app.settle(1500)
        show(app, "filter")
    }
}
