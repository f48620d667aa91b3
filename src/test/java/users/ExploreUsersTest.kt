package users

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.core.user.UserAccount
import app.core.user.UserAccountMsg
import harness.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.bribetra.fingera.R
import state.NetworkData
import ui.users.startUserOverview
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExploreUsersTest {
    private fun show(app: AppDriver, name: String) {
        app.screenshot(File("/tmp/usr/$name.png"))
        println("== $name ${app.activity.javaClass.simpleName}")
        app.visibleText().forEach { println("  $it") }
    }
    @Test
    fun explore() {
        val app = AppDriver().launch()
        app.type(R.id.company_domain, "acme").type(R.id.company_domain_suffix, ".timeclock.example").click(R.id.verify)
        app.waitUntil("the domain check") { app.appState.toBlocking().first().login?.verifyUrlResponse is state.State.Value }
        app.type(R.id.email, "boss@acme.example").type(R.id.password, "secret2").click(R.id.login)
        app.waitUntil("the login") { app.dialog() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        app.dialog()?.findViewById<View>(R.id.cancel)?.performClick()
        app.settle()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) {}
        app.send(UserAccountMsg.GetUserAccount)
        app.waitUntil("account") { app.appState.toBlocking().first().userAccount is NetworkData.Value }
        val account = (app.appState.toBlocking().first().userAccount as NetworkData.Value<UserAccount>).value
        View(app.activity).startUserOverview(account)
        app.follow()
        app.settle(2000)
        show(app, "overview")
        app.activity.findViewById<Toolbar>(R.id.users_toolbar).menu.performIdentifierAction(R.id.users_search, 0)
        app.settle(500)
        app.type(R.id.search_input, "fi")
        app.settle(1500)
        show(app, "search")
        app.activity.onBackPressed()
        app.settle(1500)
        show(app, "back")
        // tap the first user
        app.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.users_list).getChildAt(0).performClick()
        app.follow()
        app.settle(3000)
        show(app, "clocking")
        app.activity.findViewById<View>(R.id.user_profile_image).performClick()
        app.follow()
        app.settle(3000)
        show(app, "profile")
    }
}
