/*
 * Checks formatBalance and balanceColor directly on a Duration, with a plain Application as the
 * app.
 */
package attendance

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.bribetra.fingera.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.balanceColor
import ui.formatBalance
import units.Duration

/** The balance of the current panel: its sign and colour follow whole minutes; the server's text wins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BalanceTest {
    @Test
    fun signAndColourFollowWholeMinutes() {
        val context = RuntimeEnvironment.getApplication()
        val view = View(context)
        fun shown(ms: Long) = Duration(ms).formatBalance(context) to view.balanceColor(Duration(ms))
        // -(3*60+9) minutes is -11,340,000 ms, a negative whole-minute value, so it shows a minus
        // sign in colorRed.
        assertEquals("-3h 9m" to context.getColor(R.color.colorRed), shown(-(3 * 60 + 9) * 60_000L))
        assertEquals("+1h 30m" to context.getColor(R.color.colorPrimary), shown(90 * 60_000L))
        // -30,000 ms is half a minute, under one whole minute, so it shows 0h with no sign in
        // text_dark.
        assertEquals("0h" to context.getColor(R.color.text_dark), shown(-30_000L))
        assertEquals("+7:15", Duration(1, "+7:15").formatBalance(context))
    }
}
