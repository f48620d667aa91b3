/*
 * Drives the delete flow for one activity on the Report tab. It moves to the month of lastWorkDay,
 * opens the "Lunch" row, triggers the toolbar's delete item, types a reason into the dialog and
 * confirms. It then checks that StubServer holds exactly one delete request with the employee,
 * category, pending status and typed note. It also checks that the main screen's new-requests
 * badge is visible. The main activity is kept before navigating so its badge can still be read
 * after the detail closes.
 */
package report

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import ui.report.ReportDetailActivity
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class ReportDeleteTest {

    @Test
    fun deletingWithAReasonSendsADeleteRequest() {
        val app = AppDriver()
        val page = app.reportTab()
        val main = app.activity
        app.showMonth(page, YearMonth.from(lastWorkDay()))
        app.openActivity(page) { it.named("Lunch") }
        // Waiting until the menu holds its one item makes sure the delete action exists before
        // performIdentifierAction looks it up.
        app.waitUntil("the delete action") { app.activity is ReportDetailActivity && app.view<Toolbar>(R.id.report_detail_toolbar).menu.size() == 1 }

        app.view<Toolbar>(R.id.report_detail_toolbar).menu.performIdentifierAction(R.id.delete, 0)
        // settle lets the reason dialog appear before app.dialog() reads it.
        app.settle()
        val reason = app.dialog() as AlertDialog
        reason.findViewById<EditText>(R.id.report_edittext)!!.setText("Clocked by mistake")
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        app.waitUntil("the detail to close") { app.activity.isFinishing }
        // single fails on zero or several delete requests, so a second submit would also fail the
        // test.
        val request = StubServer.requests().single { it.kind == "delete" }
        assertEquals(listOf(employee, "Lunch", "pending", "Clocked by mistake"), listOf(request.requester, request.category, request.status, request.requesterNote))
        assertTrue("the new request is marked on the main screen", main.findViewById<View>(R.id.badge_new_requests).visibility == View.VISIBLE)
    }
}
