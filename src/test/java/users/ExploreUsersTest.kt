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
        val d = AppDriver().launch()
        d.type(R.id.company_domain, "acme").type(R.id.company_domain_suffix, ".timeclock.example").click(R.id.verify)
        d.waitUntil("the domain check") { app.appState.toBlocking().first().login?.verifyUrlResponse is state.State.Value<*> }
        d.type(R.id.email, "boss@acme.example").type(R.id.password, "secret2").click(R.id.login)
        d.waitUntil("the login") { d.dialog() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        d.dialog()?.findViewById<View>(R.id.cancel)?.performClick()
        d.settle()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) {}
        app.send(UserAccountMsg.GetUserAccount)
        d.waitUntil("account") { app.appState.toBlocking().first().userAccount is NetworkData.Value<*> }
        val account = (app.appState.toBlocking().first().userAccount as NetworkData.Value<UserAccount>).value
        View(d.activity).startUserOverview(account)
        d.follow()
        d.settle(2000)
        show(d, "overview")
        d.activity.findViewById<Toolbar>(R.id.users_toolbar).menu.performIdentifierAction(R.id.users_search, 0)
        d.settle(500)
        d.type(R.id.search_input, "fi")
        d.settle(1500)
        show(d, "search")
        d.activity.onBackPressed()
        d.settle(1500)
        show(d, "back")
        // tap the first user
        d.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.users_list).getChildAt(0).performClick()
        d.follow()
        d.settle(3000)
        show(d, "clocking")
        d.activity.findViewById<View>(R.id.user_profile_image).performClick()
        d.follow()
        d.settle(3000)
        show(d, "profile")
    }
}
