package requests

import android.app.AlertDialog as PlatformAlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.andexert.calendarlistview.library.DayPickerView
import com.andexert.calendarlistview.library.SimpleMonthAdapter
import com.bribetra.fingera.R
import harness.AppDriver
import java.time.LocalDate
import java.time.ZoneId
import java.util.GregorianCalendar

/** Steps a user takes on the Requests screens, shared by this area's tests. */

/** Views under this one that pass the test, depth first. */
fun View.all(test: (View) -> Boolean): List<View> =
    (if (test(this)) listOf(this) else emptyList()) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(test) } } ?: emptyList())

/** The shown text view with this id (any id when null) and text. */
fun View.text(text: String, id: Int? = null): View? = all { it is TextView && it.isShown && it.text.toString() == text && (id == null || it.id == id) }.firstOrNull()

/** The row of the list that holds this view. */
fun View.row(): View = if (parent is RecyclerView) this else (parent as View).row()

/** The Requests page of the main screen. */
fun AppDriver.requestsPage(): View = view<ViewGroup>(R.id.pager).let { pager -> (0 until pager.childCount).map(pager::getChildAt).first { it.tag == 3 } }

/** Taps the Requests tab and waits for its lists. */
fun AppDriver.openRequests(): View {
    click(R.id.bottom_requests)
    val page = requestsPage()
    waitUntil("the requests") { page.findViewById<View>(R.id.demands_summaries).isShown && page.text("Pending", R.id.demand_state) != null }
    return page
}

/** The texts of the Requests page, top to bottom. */
fun AppDriver.requestsText(): List<String> = visibleText(requestsPage())

/** Taps the row (of a list) that shows this text, with this id, and opens what it starts. */
fun AppDriver.tapRow(root: View, text: String, id: Int) = apply {
    waitUntil("the row $text") { root.text(text, id) != null }
    root.text(text, id)!!.row().performClick()
    follow()
}

/** On the calendar: scrolls to the month of each day and taps the day. */
fun AppDriver.pickDays(vararg days: LocalDate) = apply {
    val picker = view<DayPickerView>(R.id.pickerView)
    waitUntil("the calendar") { picker.isShown }
    for (day in days) {
        val position = (picker.adapter as SimpleMonthAdapter).positionOf(GregorianCalendar.from(day.atStartOfDay(ZoneId.systemDefault())))
        picker.scrollToPosition(position)
        settle(100)
        val month = picker.findViewHolderForAdapterPosition(position)!!.itemView
        month.all { it is TextView && it.text.toString() == day.dayOfMonth.toString() && it.hasOnClickListeners() }.single().performClick()
        settle(100)
    }
}

/** Answers the dialog on top with its positive (or other) button. */
fun AppDriver.answer(which: Int = DialogInterface.BUTTON_POSITIVE) = apply {
    when (val d = dialog() ?: throw AssertionError("No dialog; screen: ${visibleText()}")) {
        is AlertDialog -> d.getButton(which).performClick()
        is PlatformAlertDialog -> d.getButton(which).performClick()
    }
    settle()
}

/** Sets the time picker that shows to this time and confirms it. */
fun AppDriver.pickTime(hour: Int, minute: Int) = apply {
    (dialog() as TimePickerDialog).updateTime(hour, minute)
    answer()
}

/** Days from today on that are neither weekends nor the stub's holidays. */
fun workDaysFrom(first: LocalDate): Sequence<LocalDate> = generateSequence(first) { it.plusDays(1) }
    .filter { it.dayOfWeek.value < 6 && (it.monthValue to it.dayOfMonth) !in setOf(1 to 1, 5 to 1, 12 to 24, 12 to 25, 12 to 26) }

fun LocalDate.at(hour: Int, minute: Int = 0) = atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond()

/** Delivers the result of the activity on top, which has finished, to the activity that started it. */
fun AppDriver.returnTo(caller: android.app.Activity) = apply {
    val child = org.robolectric.Shadows.shadowOf(activity)
    if (!activity.isFinishing) throw AssertionError("${activity.javaClass.simpleName} did not finish; screen: ${visibleText()}")
    org.robolectric.Shadows.shadowOf(caller).receiveResult(activity.intent, child.resultCode, child.resultIntent)
    activity = caller
    settle()
}
