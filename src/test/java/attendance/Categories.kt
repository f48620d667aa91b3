package attendance

import android.view.View
import android.view.ViewGroup
import android.widget.TextSwitcher
import android.widget.TextView
import com.bribetra.fingera.R
import harness.AppDriver

/** The card of the category with this name on the attendance tab (the wide first one or a square one). */
fun AppDriver.category(name: String): View? = view<ViewGroup>(R.id.event_categories).let { list ->
    (0 until list.childCount).map(list::getChildAt).firstNotNullOfOrNull { item ->
        when {
            item.findViewById<TextView>(R.id.first_name)?.text?.toString() == name -> item
            item.findViewById<TextView>(R.id.name)?.text?.toString() == name -> item.findViewById(R.id.cardRoot)
            else -> null
        }
    }
}

/** Taps a category card as a user would. */
fun AppDriver.tap(name: String) = apply { (category(name) ?: throw AssertionError("No category $name; screen: ${visibleText()}")).performClick(); settle(100) }

/** The category name the current panel shows. */
fun AppDriver.currentName() = (view<TextSwitcher>(R.id.current_name).currentView as TextView).text.toString()

/** Whether the countdown ring of this category shows. */
fun AppDriver.countingDown(name: String) = category(name)!!.let { it.findViewById<View>(R.id.cancel_new_event) ?: it.findViewById(R.id.first_cancel_new_event) }.isShown
