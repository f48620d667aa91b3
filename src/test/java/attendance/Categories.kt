package attendance

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextSwitcher
import android.widget.TextView
import com.bribetra.fingera.R
import harness.AppDriver
import org.robolectric.Shadows.shadowOf

/** The card of the category with this name on the attendance tab (the wide first one or a square one). */
fun AppDriver.category(name: String): View? = view<ViewGroup>(R.id.event_categories).let { list ->
    (0 until list.childCount).map(list::getChildAt).firstNotNullOfOrNull { item ->
        when {
            item.findViewById<TextView?>(R.id.first_name)?.text?.toString() == name -> item
            item.findViewById<TextView?>(R.id.name)?.text?.toString() == name -> item.findViewById(R.id.cardRoot)
            else -> null
        }
    }
}

/** Taps a category card as a user would (the main looper is left to the caller). */
fun AppDriver.tap(name: String) = apply { (category(name) ?: throw AssertionError("No category $name; screen: ${visibleText()}")).performClick() }

/** The category name the current panel shows. */
fun AppDriver.currentName() = (view<TextSwitcher>(R.id.current_name).currentView as TextView).text.toString()

/** Whether the countdown ring of this category shows. */
fun AppDriver.countingDown(name: String) = category(name)!!.let { it.findViewById<View?>(R.id.cancel_new_event) ?: it.findViewById<View>(R.id.first_cancel_new_event) }.isShown

/**
 * Runs the main thread task by task until the condition holds: while a countdown ring turns, idling
 * the looper would run its frames to the end before the test could look.
 */
fun AppDriver.whileRunning(what: String, condition: () -> Boolean) = apply {
    val looper = shadowOf(Looper.getMainLooper())
    repeat(4000) {
        if (condition()) return@apply
        if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
    }
    throw AssertionError("Timed out waiting for $what; screen: ${visibleText()}")
}
