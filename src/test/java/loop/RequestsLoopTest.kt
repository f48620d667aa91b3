/*
 * Covers requests through Loop with two accounts. The employee creates vacation requests and sees
 * them in the summary and in the vacation fund. The boss approves or declines them from the inbox.
 * An ApprovalId is built from the demand id's value, so one request is followed on both sides and
 * checked on the stub server. The last test checks the preferences' request start and the year of
 * work days built from it.
 */
package loop

import app.AppState
import functional.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.State
import stubs.server.StubServer
import units.app_state.ApprovalsMsg
import units.app_state.DemandsMsg
import units.approval.ApprovalId
import units.demands.CreateDemandData
import units.demands.CreateDemandDate
import units.demands.DemandCRUDMsg
import units.demands.DemandId
import units.demands.DemandStatus
import units.user.DayType
import units.user.PreferencesMsg
import units.user.WorkDaysMsg
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RequestsLoopTest {

    private val AppState.summary get() = (demandsSummary as State.Value).value.demands
    private val AppState.approvals get() = (inbox!!.data[inboxFilter] as State.Value).value.approvals
    /**
     * Turns the remaining fund into minutes, counting 8 hours a day: 1 day, 2 h and 30 min gives
     * (8+2)*60+30 = 630.
     */
    private val AppState.vacationMinutes
        get() = (eventMyCategories as State.Value).value.groups.eventGroup.first { it.eventCategory.name == "Vacation" }
            .remainingFund!!.let { (it.day * 8 + it.hour) * 60 + it.minutes }
    /**
     * Casts the loaded detail, so it fails if the detail was not fetched.
     */
    private fun AppState.detail(id: DemandId) = (demandDetail!!.data[id] as State.Value).value.demandDetail
    private fun status(id: DemandId) = StubServer.requests().first { "${it.id}" == id.value }.status

    /** A one-day vacation request in this year and still ahead, as the one-day screen sends it (seconds). */
    private fun vacation(note: String) = CreateDemandData(5, listOf(CreateDemandDate(
        LocalDate.now().let { today -> listOf(today.plusDays(40), today.plusDays(1)).firstOrNull { it.year == today.year } ?: today }
            .atTime(8, 0).atZone(ZoneId.systemDefault()).toEpochSecond(), 8 * 3600L)), note, null)

    /**
     * Requires createDemand to be cleared after the post. The id comes from the newest successful
     * CreateDemandFinished, searched from the end because seen is never cleared and a second
     * create must find its own result.
     */
    private fun Loop.create(note: String): DemandId {
        send(DemandCRUDMsg.CreateDemand(vacation(note)))
        assertNull(state.createDemand)
        return seen.asReversed().firstNotNullOf { ((it.first as? DemandCRUDMsg.CreateDemandFinished)?.result as? Result.Success)?.value?.id }
    }

    /**
     * Loads the summary and the categories, so both summary and vacationMinutes can be read at
     * once.
     */
    private fun employee() = Loop().login("employee@acme.example", "secret1").send(DemandsMsg.DemandsMySummary, DemandsMsg.EventMyCategories)

    @Test
    fun aCreatedRequestShowsInTheSummaryAndTheSuperiorsInboxWhereApprovingResolvesIt() {
        val eva = employee()
        val fund = eva.state.vacationMinutes
        val id = eva.create("Loop trip")
        assertTrue(eva.state.summary.pending.demands.any { it.id == id })
        // One 8-hour day takes 480 minutes off the fund.
        assertEquals(fund - 8 * 60, eva.state.vacationMinutes)

        val boss = Loop().login("boss@acme.example", "secret2").send(ApprovalsMsg.GetInbox, ApprovalsMsg.GetPendingCount)
        val count = (boss.state.pendingCount as State.Value).value.count
        val approval = ApprovalId(id.value)
        assertEquals("Eva", boss.state.approvals.pending.approvals.first { it.id == approval }.requester!!.firstName)

        boss.send(ApprovalsMsg.ApproveApproval(approval, "Fine"))
        assertTrue(boss.seen.any { it.second.approvalApprove[approval] is State.Value })
        // The approve result shows only in an intermediate state; the map is empty once the
        // approval is done.
        assertTrue(boss.state.approvalApprove.isEmpty())
        assertEquals(DemandStatus.approved, boss.state.approvals.resolved.approvals.first { it.id == approval }.status)
        // Approving one request lowers the pending count by exactly one.
        assertEquals(count - 1, (boss.state.pendingCount as State.Value).value.count)
        assertEquals("approved", status(id))

        eva.send(DemandsMsg.GetDemandDetail(id), DemandsMsg.UpdateDemandsMySummary)
        assertEquals(DemandStatus.approved, eva.state.detail(id).status)
        assertEquals("Fine", eva.state.detail(id).approvers.single().note)
        assertTrue(eva.state.summary.approved.demands.any { it.id == id })
    }

    @Test
    fun aPendingRequestCanBeChangedDeclinedOrCanceled() {
        val eva = employee()
        val changed = eva.create("To change")
        eva.send(DemandsMsg.GetDemandDetail(changed)).send(DemandCRUDMsg.UpdateDemand(changed, vacation("Changed")))
        assertTrue(eva.state.editDemand.isEmpty())
        assertEquals("Changed", eva.state.detail(changed).requesterNote)

        // The boss declines from a fresh Loop; the stub records the request as denied.
        Loop().login("boss@acme.example", "secret2").send(ApprovalsMsg.GetInbox, ApprovalsMsg.DeclineApproval(ApprovalId(changed.value), "No"))
        assertEquals("denied", status(changed))

        val canceled = eva.create("To cancel")
        eva.send(DemandCRUDMsg.DeleteDemand(canceled))
        assertEquals("canceled", status(canceled))
        assertTrue(eva.state.deleteDemand.isEmpty())
        // Both the declined and the canceled request leave pending and appear in history.
        assertFalse(eva.state.summary.pending.demands.any { it.id == canceled || it.id == changed })
        assertTrue(eva.state.summary.history.demands.map { it.id }.containsAll(listOf(changed, canceled)))
    }

    @Test
    fun theCalendarHasAYearOfDaysFromTheEarliestDayARequestMayStart() {
        val eva = Loop().login("employee@acme.example", "secret1").send(PreferencesMsg.GetPreferences, WorkDaysMsg.GetWorkDays)
        val preferences = eva.state.persistentPreferences!!
        val firstOfLastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1)
        // requestFrom is local midnight on the first of last month, in epoch ms.
        assertEquals(firstOfLastMonth.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), preferences.requestFrom)
        assertEquals(8 * 3600_000L, preferences.workingHours.duration.ms)

        val days = (eva.state.workDays as State.Value).value.workDays
        assertEquals(Date(preferences.requestFrom), days.first().date)
        // 366 days from requestFrom; each Saturday and Sunday, and no other day, is typed weekend.
        assertEquals(366, days.size)
        days.forEach { day ->
            val weekday = Calendar.getInstance().apply { time = day.date }.get(Calendar.DAY_OF_WEEK)
            assertEquals(weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY, DayType.weekend in day.types)
        }
    }
}
