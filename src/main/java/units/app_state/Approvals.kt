/*
 * Turns each ApprovalsMsg into a new AppState and the IO to run next. Requests build that IO from
 * the http function and clock passed in, and the *Finished messages store their results under the
 * filter or id they carry. Inbox loads hand getApprovals or getApprovalsRefresh the entry already
 * stored for a filter, and withInbox keeps what comes back. Approve and decline keep one State per
 * approval id in separate maps, and a finished decision queues its own reset, an inbox update and
 * a pending-count reload.
 */
package units.app_state

import api.ApiError
import api.toState

import app.AppState

import functional.IO
import functional.Result
import functional.ios
import functional.noIo

import http.Http

import okhttp3.Response

import state.State
import state.Update
import state.map

import units.Timestamp
import units.approval.ApprovalData
import units.approval.InboxFilter
import units.approval.InboxResponse
import units.approval.approveDemand
import units.approval.deniedDemand
import units.approval.emptyInboxFilter
import units.approval.getApprovals
import units.approval.getApprovalsRefresh
import units.approval.getPendingCount

/**
 * Reducer for the approvals inbox of a superior: one inbox entry per filter (the filter chosen is
 * inboxFilter), approving and declining (one state per approval, stored and then reset), and the
 * count of pending approvals.
 */
fun AppState.updateApprovals(
    http: (Http) -> Result<ApiError, Response>,
    msg: ApprovalsMsg,
    now: () -> Timestamp,
): Pair<AppState, IO> = when (msg) {
    is ApprovalsMsg.GetInbox -> {
        // Loads under the chosen inboxFilter and passes the entry stored for it, which is null
        // when there is no inbox yet or no entry for that filter; a null state back leaves the
        // inbox untouched.
        val (inboxState, io) = getApprovals(now, http, inboxFilter, inbox?.data?.get(inboxFilter))
        withInbox(inboxFilter, inboxState) to io
    }
    is ApprovalsMsg.GetInboxFinished -> withInbox(msg.filter, msg.result.toState()) to noIo
    is ApprovalsMsg.RefreshInbox -> {
        // Same as GetInbox but through getApprovalsRefresh; RefreshInboxErrorShown later sets only
        // that entry's refreshing flag back to NotRunning.
        val (inboxState, io) = getApprovalsRefresh(now, http, inboxFilter, inbox?.data?.get(inboxFilter))
        withInbox(inboxFilter, inboxState) to io
    }
    is ApprovalsMsg.RefreshInboxFinished -> withInbox(msg.filter, msg.result.toState()) to noIo
    is ApprovalsMsg.RefreshInboxErrorShown ->
        withInbox(msg.filter, inbox?.data?.get(msg.filter).map { it.copy(refreshing = Update.NotRunning) }) to noIo
    is ApprovalsMsg.UpdateInbox -> {
        // Unlike GetInbox, this loads the filter the message names, which the decision follow-ups
        // fill with the inboxFilter chosen when the result arrived.
        val (inboxState, io) = getApprovals(now, http, msg.filter, inbox?.data?.get(msg.filter))
        withInbox(msg.filter, inboxState) to io
    }
    is ApprovalsMsg.UpdateInboxFinished -> withInbox(msg.filter, msg.result.toState()) to noIo

    is ApprovalsMsg.UpdateInboxFilter -> copy(inboxFilter = msg.filter, inbox = inbox?.copy(filter = msg.filter)) to noIo
    is ApprovalsMsg.ResetInboxFilter -> copy(inboxFilter = emptyInboxFilter, inbox = inbox?.copy(filter = emptyInboxFilter)) to noIo

    is ApprovalsMsg.ApproveApproval ->
        // A second approve of the same approval is dropped while the first is running.
        if (approvalApprove[msg.approvalId] !is State.Loading) {
            // Loading is stored before the request leaves, so a repeat of this message is dropped
            // by the check above until the result replaces it.
            copy(approvalApprove = approvalApprove + (msg.approvalId to State.Loading)) to
                approveDemand(http, msg.approvalId, msg.note)
        } else {
            this to noIo
        }
    is ApprovalsMsg.ApproveApprovalFinished ->
        copy(approvalApprove = approvalApprove + (msg.approvalId to msg.result.toState())) to ios {
            // Runs after the result is stored: ResetApproval removes the id's entry, UpdateInbox
            // reloads the filter chosen at this moment and GetPendingCount reloads the count.
            listOf(ApprovalsMsg.ResetApproval(msg.approvalId), ApprovalsMsg.UpdateInbox(inboxFilter), ApprovalsMsg.GetPendingCount)
        }
    is ApprovalsMsg.ResetApproval -> copy(approvalApprove = approvalApprove - msg.approvalId) to noIo

    is ApprovalsMsg.DeclineApproval ->
        if (declineApprove[msg.approvalId] !is State.Loading) {
            // Same guard as approving, but on declineApprove, so an approve and a decline of one
            // id do not block each other.
            copy(declineApprove = declineApprove + (msg.approvalId to State.Loading)) to
                deniedDemand(http, msg.approvalId, msg.note)
        } else {
            this to noIo
        }
    is ApprovalsMsg.DeclineApprovalFinished ->
        copy(declineApprove = declineApprove + (msg.approvalId to msg.result.toState())) to ios {
            listOf(ApprovalsMsg.ResetDecline(msg.approvalId), ApprovalsMsg.UpdateInbox(inboxFilter), ApprovalsMsg.GetPendingCount)
        }
    is ApprovalsMsg.ResetDecline -> copy(declineApprove = declineApprove - msg.approvalId) to noIo

    is ApprovalsMsg.GetPendingCount -> {
        // getPendingCount receives the stored pendingCount and returns both the state to keep and
        // the IO to run.
        val (count, io) = getPendingCount(http, pendingCount)
        copy(pendingCount = count) to io
    }
    is ApprovalsMsg.GetPendingCountFinish -> copy(pendingCount = msg.result.toState()) to noIo
}

/**
 * Stores the filter's entry; a null entry leaves the inbox as it is. The inbox is created on first
 * use, for the filter chosen.
 */
private fun AppState.withInbox(filter: InboxFilter, inboxState: State<ApiError, InboxResponse>?): AppState =
    if (inboxState == null) this else copy(
        inbox = (inbox ?: ApprovalData(inboxFilter)).let { it.copy(data = it.data + (filter to inboxState)) }
    )
