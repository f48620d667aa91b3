package requests

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExploreTest {
    fun show(app: AppDriver, name: String) {
        app.screenshot(File("/tmp/req/$name.png"))
        println("== $name ${app.activity.javaClass.simpleName}")
        app.visibleText().forEach { println("  $it") }
    }
    fun step(name: String, f: () -> Unit) = try { f(); true } catch (t: Throwable) { println("!! $name: $t"); t.printStackTrace(System.out); false }
    fun find(v: View, pred: (View) -> Boolean): View? = if (pred(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), pred) } }

    @Test
    fun explore() {
        ui.tabPosition.onNext(3)
        val app = AppDriver().launch().login("employee@acme.example", "secret1")
        app.settle(2000)
        show(app, "tab")
        step("detail") {
            val row = find(app.activity.window.decorView) { it is TextView && it.text.toString() == "Vacation" && it.id == R.id.demand_name }!!
            var p: View = row; while (p.parent !is RecyclerView) p = p.parent as View
            p.performClick(); app.follow(); app.settle(1500)
            show(app, "detail")
            app.activity.finish(); 
        }
        step("calendar") {
            ui.tabPosition.onNext(3)
            val main = org.robolectric.Robolectric.buildActivity(ui.MainActivity::class.java).setup().get()
            app.activity = main; app.settle(1500)
            val card = find(main.window.decorView) { it.id == R.id.demand_big_name && (it as TextView).text == "Vacation" }!!
            var p: View = card; while (p.parent !is RecyclerView) p = p.parent as View
            p.performClick(); app.follow(); app.settle(1500)
            show(app, "calendar")
        }
    }
}
