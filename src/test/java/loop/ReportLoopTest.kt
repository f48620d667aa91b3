/*
 * Drives the monthly report through Loop as the employee. It reads the activities, the summaries
 * and the detailed summary for one period. It then edits and deletes activities, which become
 * requests on the stub server. Private helpers read the period's activities from state and find a
 * stub request by the text of its id.
 */
package loop

import app.AppState
import app_state.ActivitiesMsg
import app_state.SummaryMsg
import functional.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reports.ActivityID
import reports.ActivityType
import reports.Period
import state.State
import stubs.server.StubServer
import units.app_state.DemandsMsg
import units.demands.DemandCRUDMsg
import units.demands.DemandId
import units.demands.EditDemandData
import units.demands.Rights
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ReportLoopTest {

    /** A month with work days before today in it. */
    private val period = LocalDate.now().minusDays(7).let { Period(it.monthValue, it.year) }
    /**
     * Casts the period's entry, so it fails if that month has not loaded.
     */
    private val AppState.activities get() = (activitiesReport!!.data[period] as State.Value).value.activities
    private fun AppState.type(id: ActivityID) = activities.first { it.activityId == id }.type
    /**
     * DemandId holds text, so the stub request's numeric id is compared as a string.
     */
    private fun request(id: DemandId) = StubServer.requests().first { "${it.id}" == id.value }

    @Test
    fun aReportMonthListsItsActivitiesAndItsSummaries() {
        val eva = Loop().login("employee@acme.example", "secret1").send(ActivitiesMsg.GetActivitiesReport(period),
            SummaryMsg.GetSummaryReport(period), SummaryMsg.GetSummaryNewReport(period))
        assertEquals(period, eva.state.activitiesReport!!.period)
        assertTrue(eva.state.activities.any { it.category?.name == "Arrival" && it.start != null })
        // Every date ends with the period's two-digit month and its year, e.g. month 3 gives
        // ".03." followed by the year.
        assertTrue(eva.state.activities.all { it.date.endsWith(".%02d.%d".format(period.month, period.year)) })

        val summary = (eva.state.summaryReport!!.data[period] as State.Value).value.summaries
        assertTrue(summary.map { it.name }.containsAll(listOf("Worked", "Breaks", "Balance")))
        val detailed = (eva.state.summaryReportNew!!.data[period] as State.Value).value.summaryData
        assertEquals(listOf("Vacation"), detailed.funds.map { it.name })
        assertTrue(detailed.events.isNotEmpty() && detailed.statistics.isNotEmpty())
    }

    @Test
    fun anEditOrADeleteOfAnActivityBecomesARequestThatMarksItPending() {
        val eva = Loop().login("employee@acme.example", "secret1").send(ActivitiesMsg.GetActivitiesReport(period))
        // Two finished classic activities are needed; destructuring fails if fewer than two exist.
        val (edited, deleted) = eva.state.activities.filter { it.type == ActivityType.classic && it.end != null }.take(2).map { it.activityId!! }
        eva.send(ActivitiesMsg.GetActivityDetail(edited))
        val detail = (eva.state.activityDetail[edited] as State.Value).value.activity
        assertTrue(detail.rights.containsAll(listOf(Rights.update, Rights.delete)))

        // The detail times are in ms while the edit takes seconds; subtracting 600 moves the start
        // ten minutes earlier.
        val start = detail.start / 1000 - 600
        eva.send(ActivitiesMsg.ActivityEdit(edited, detail.category.id, start, detail.end!! / 1000, "Came earlier"))
        // The new request's id is taken from the successful ActivityEdited found in seen.
        val edit = eva.seen.firstNotNullOf { ((it.first as? ActivitiesMsg.ActivityEdited)?.result as? Result.Success)?.value }
        assertTrue(eva.state.editActivity.isEmpty())
        // The second part of newRequests collects the ids of requests made here.
        assertTrue(edit in eva.state.newRequests.second)
        assertEquals(ActivityType.pending, eva.state.type(edited))
        assertEquals("edit" to "Came earlier", request(edit).let { it.kind to it.requesterNote })

        // The edit request itself can still be changed while it is pending.
        eva.send(DemandsMsg.GetDemandDetail(edit), DemandCRUDMsg.EditUpdateDemand(edit,
            EditDemandData(detail.category.id.value.toLong(), start - 600, detail.end!! / 1000, "Came much earlier", null)))
        assertTrue(eva.state.editUpdateDemand.isEmpty())
        assertEquals("Came much earlier", (eva.state.demandDetail!!.data[edit] as State.Value).value.demandDetail.requesterNote)

        eva.send(ActivitiesMsg.ActivityDelete(deleted, "Was not there"))
        // The delete's request id is the last one appended.
        val delete = eva.state.newRequests.second.last()
        assertEquals("delete", request(delete).kind)
        assertEquals(ActivityType.pending, eva.state.type(deleted))
        eva.send(ActivitiesMsg.NewRequestSeen)
        // NewRequestSeen resets only the flag; both ids stay, in order.
        assertEquals(false to listOf(edit, delete), eva.state.newRequests)
    }
}
