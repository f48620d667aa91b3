package harness

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.bribetra.fingera.R
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import ui.LandingActivity
import java.io.File

/**
 * Drives the app as a user would under Robolectric: starts it from the launcher against the stand-in
 * server, follows the activities it starts, types, taps and reads the screen.
 */
class AppDriver {

    lateinit var activity: Activity
    private val opened = mutableListOf<ActivityController<out Activity>>()

    init {
        server
    }

    /** Launches the app's launcher activity and follows it to the screen it routes to. */
    fun launch(): AppDriver {
        open(Intent(RuntimeEnvironment.getApplication(), LandingActivity::class.java))
        return follow()
    }

    /** Opens the activities the app started, in turn, until it starts no more. */
    fun follow(): AppDriver {
        // A finished screen goes first: left bound, a logged-out main screen's Report page keeps logging out, and
        // those Logouts, still queued, could reset the login screen the test is typing into.
        destroyFinished()
        settle()
        while (true) {
            // Robolectric hands the started activities back last first: open them in the order started.
            val intents = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList().asReversed()
            if (intents.isEmpty()) break
            intents.forEach { open(it); destroyFinished(); settle() }
        }
        return this
    }

    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        activity = Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()
        return activity
    }

    /** Pauses a screen that another now covers, as the system does; Robolectric leaves it resumed. */
    fun pause(screen: Activity) = apply { opened.first { it.get() === screen }.pause() }

    /** The screens opened and not yet destroyed (one created again is its new instance). */
    val screens: List<Activity> get() = opened.map { it.get() }

    /** Destroys the screens that finished, as the system does once the next one shows. */
    fun destroyFinished() = opened.filter { it.get().isFinishing }.forEach { opened -= it; it.pause().stop().destroy() }

    /** Runs the main looper while the app's background work answers, for about `ms` of quiet. */
    fun settle(ms: Long = 400) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Settles until the condition holds; fails after the timeout (generous: busy machines answer slowly). */
    fun waitUntil(what: String, timeoutMs: Long = 60000, condition: () -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what; screen: ${visibleText()}")
            settle(50)
        }
        return this
    }

    fun <T : View> view(id: Int): T = activity.findViewById<T>(id) ?: throw AssertionError("No view ${activity.resources.getResourceName(id)}")

    fun type(id: Int, text: String) = apply { view<EditText>(id).setText(text); settle(100) }

    fun click(id: Int) = apply { view<View>(id).performClick(); settle() }

    /** The dialog on top, if one shows. */
    fun dialog(): android.app.Dialog? = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Logs in from the login screen as a user would: domain and suffix, Verify, e-mail and password,
     * Login; the offer of finger login is answered with `fingerLogin` (no: Cancel). Ends on the
     * screen the app opens.
     */
    fun login(email: String, password: String, domain: String = "acme", suffix: String = ".timeclock.example", fingerLogin: Boolean = false): AppDriver {
        type(R.id.company_domain, domain).type(R.id.company_domain_suffix, suffix).click(R.id.verify)
        waitUntil("the domain check") { app.appState.toBlocking().first().login?.verifyUrlResponse is state.State.Value }
        type(R.id.email, email).type(R.id.password, password).click(R.id.login)
        waitUntil("the login") { dialog() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        dialog()?.findViewById<View>(if (fingerLogin) R.id.set else R.id.cancel)?.performClick()
        return follow()
    }

    /** Logs out from the main screen as a user would: the attendance page's menu, Logout; ends on the screen the app opens. */
    fun logout(): AppDriver {
        click(R.id.bottom_attendance)
        val pager = view<ViewGroup>(R.id.pager)
        val toolbar = (0 until pager.childCount).map(pager::getChildAt).first { it.tag == 0 }.findViewById<Toolbar>(R.id.toolbar)
        waitUntil("the attendance menu") { toolbar.menu.findItem(R.id.logout) != null }
        toolbar.menu.performIdentifierAction(R.id.logout, 0)
        return follow()
    }

    /** The texts a user sees: every shown TextView's text (an empty field shows its hint). */
    fun visibleText(root: View = activity.window.decorView): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOfNotNull((root.text?.toString()?.takeIf { it.isNotBlank() } ?: root.hint?.toString())?.takeIf { it.isNotBlank() })
        // A text field's label: a TextInputLayout shows the field's hint itself
        root is TextInputLayout && root.isHintEnabled && !root.hint.isNullOrBlank() ->
            listOf(root.hint.toString()) + (0 until root.childCount).flatMap { visibleText(root.getChildAt(it)) }
        // Only a pager's current page is on screen (the others are laid out beside it; the scroll to it runs as the screen draws)
        root is ViewPager -> (0 until root.childCount).map(root::getChildAt)
            .filter { it.left - root.paddingLeft == root.currentItem * (root.width + root.pageMargin) }.flatMap { visibleText(it) }
        root is ViewGroup -> (0 until root.childCount).flatMap { visibleText(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Writes a PNG of the current screen (real pixels under Robolectric's native graphics). */
    fun screenshot(file: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    companion object {
        /** The stand-in server, started once for this JVM. */
        val server: Int by lazy {
            StubServer.start().also { Runtime.getRuntime().addShutdownHook(Thread { StubServer.stop() }) }
        }
    }
}
