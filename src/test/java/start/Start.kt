package start

import harness.AppDriver
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as the launcher would, in its host Robolectric, against the stand-in server; writes
 * a picture of the screen it reaches to target/screen.png and prints that screen's text. With
 * -Dstart.login=domain,suffix,e-mail,password it then logs in as a user would, shows where that
 * leads, and starts the app again from the launcher, which with the saved login opens the main screen.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(Request.method(StartScreen::class.java, "start"))
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun start() {
        val app = AppDriver().launch()
        show(app)
        System.getProperty("start.login")?.takeIf { it.isNotBlank() }?.split(",")?.let { (domain, suffix, email, password) ->
            app.login(email, password, domain, suffix)
            app.settle(2000)
            show(app)
            // The login is saved: the app started again from the launcher opens the main screen.
            app.launch()
            app.settle(2000)
            show(app)
        }
    }

    private fun show(app: AppDriver) {
        val picture = app.screenshot(File("target/screen.png"))
        println("== ${app.activity.javaClass.simpleName} (picture: ${picture.absolutePath})")
        app.visibleText().forEach { println("  $it") }
    }
}
