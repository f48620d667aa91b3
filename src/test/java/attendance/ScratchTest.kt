package attendance

import harness.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScratchTest {
    @Test
    fun run() {
        val app = AppDriver().launch().login("employee@acme.example", "secret1")
        app.settle(2000)
        app.screenshot(File("/tmp/att-shot.png"))
        println("== " + app.activity.javaClass.simpleName)
        app.visibleText().forEach { println("  $it") }
    }
}
