/*
 * Logs in, opens the employee's single pending created request from the Requests list and uses its
 * toolbar delete item twice. The first time, the negative button answers the question and the
 * server status must still read pending. The second time, answer() with no argument confirms. The
 * test then waits for the detail to finish and reads the new status from StubServer.
 */
package requests

import android.content.DialogInterface
import androidx.appcompat.widget.Toolbar
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/** Cancelling a pending request from its detail asks first; No keeps it, Yes cancels it on the server and closes the detail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CancelRequestTest {
    @Test
    fun cancelAsksThenCancelsOnTheServer() {
        val app = AppDriver().launch().login("employee@acme.example", "secret1")
        // single fails the test unless StubServer holds exactly one such request.
        val request = StubServer.requests().single { it.requester == "employee@acme.example" && it.status == "pending" && it.kind == "create" }
        app.tapRow(app.openRequests(), request.category, R.id.demand_name)
        val toolbar = app.view<Toolbar>(R.id.demand_detail_toolbar)
        // The test polls for the delete item before using it instead of reading the menu right
        // away.
        app.waitUntil("the cancel action") { toolbar.menu.findItem(R.id.delete) != null }
        // settle after the action lets the confirmation dialog show before it is read.
        fun cancel() = toolbar.menu.performIdentifierAction(R.id.delete, 0).also { app.settle() }

        cancel()
        assertTrue(app.visibleText(app.dialog()!!.window!!.decorView).contains("Cancel this request?"))
        app.answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("pending", StubServer.requests().single { it.id == request.id }.status)

        cancel()
        // The canceled status checked next shows that answer() with no argument is the confirming
        // choice here.
        app.answer().waitUntil("the detail to close") { app.activity.isFinishing }
        assertEquals("canceled", StubServer.requests().single { it.id == request.id }.status)
    }
}
