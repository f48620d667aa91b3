package users

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bribetra.fingera.R
import harness.AppDriver
import org.robolectric.Shadows.shadowOf

/** Logs in as the seeded admin and opens Users from the attendance menu. */
fun usersOverview(): AppDriver {
    val d = AppDriver().launch().login("boss@acme.example", "secret2")
    d.waitUntil("the admin menu") { d.activity.findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.users) != null }
    d.activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.users, 0)
    return d.follow().also { d.waitUntil("the users") { "Eva Employee" in d.visibleText() } }
}

/** The row of a list whose texts include [text]. */
fun AppDriver.row(list: Int, text: String): View = view<RecyclerView>(list).let { l ->
    (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { text in visibleText(it) } ?: throw AssertionError("No row '$text' in ${visibleText(l)}")
}

/** Taps a row, then opens what it started. */
fun AppDriver.tapRow(list: Int, text: String) = apply { row(list, text).performClick(); follow() }

/**
 * Opens the activity [caller] started for a result, lets [act] work in it, and hands its result
 * back to [caller], as the system would.
 */
fun AppDriver.forResult(caller: Activity, act: AppDriver.() -> Unit) = apply {
    val started: Intent = shadowOf(caller).nextStartedActivityForResult?.intent ?: throw AssertionError("Nothing started for a result")
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
    val picker = open(started)
    settle()
    act()
    waitUntil("the picker to close") { picker.isFinishing }
    shadowOf(caller).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    activity = caller
    settle()
}

/**
 * Hands the intent the app started with CLEAR_TOP and SINGLE_TOP to the [target] activity below,
 * as the system would (onNewIntent, no new activity).
 */
fun AppDriver.returnTo(target: Activity) = apply {
    val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
    waitUntil("the way back") { app.peekNextStartedActivity() != null }
    val intent = app.nextStartedActivity
    if (intent.component?.className != target.javaClass.name || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP == 0)
        throw AssertionError("Not back to ${target.javaClass.simpleName}: $intent")
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(target, intent)
    activity = target
    settle()
}
