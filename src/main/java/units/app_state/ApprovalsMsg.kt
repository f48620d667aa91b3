/*
 * Defines the messages for the approvals feature: loading, refreshing and updating the inbox,
 * changing its filter, approving or declining an approval, and fetching the pending count. Each
 * request message has a matching Finished message that carries the outcome as a Result of ApiError
 * or the returned value.
 */
package units.app_state

import api.ApiError
import app.Msg
import functional.Result
import units.approval.ApprovalId
import units.approval.InboxFilter
import units.approval.InboxResponse
import units.approval.PendingCount

sealed class ApprovalsMsg : Msg {

    // === Inbox Loading ===
    object GetInbox : ApprovalsMsg()
    /**
     * GetInbox takes no filter, so this result carries the filter it was loaded with.
     */
    data class GetInboxFinished(
        val filter: InboxFilter,
        val result: Result<ApiError, InboxResponse>
    ) : ApprovalsMsg()

    object RefreshInbox : ApprovalsMsg()
    data class RefreshInboxFinished(
        val filter: InboxFilter,
        val result: Result<ApiError, InboxResponse>
    ) : ApprovalsMsg()
    data class RefreshInboxErrorShown(val filter: InboxFilter) : ApprovalsMsg()

    // === Inbox Update ===
    data class UpdateInbox(
        val filter: InboxFilter
    ) : ApprovalsMsg()
    data class UpdateInboxFinished(
        val filter: InboxFilter,
        val result: Result<ApiError, InboxResponse>
    ) : ApprovalsMsg()

    // === Inbox Filter ===
    data class UpdateInboxFilter(val filter: InboxFilter) : ApprovalsMsg()
    object ResetInboxFilter : ApprovalsMsg()

    // === Approve ===
    data class ApproveApproval(
        val approvalId: ApprovalId,
        val note: String? = null
    ) : ApprovalsMsg()
    /**
     * The Unit success value means an approval returns no data, only the id with success or an
     * ApiError.
     */
    data class ApproveApprovalFinished(
        val approvalId: ApprovalId,
        val result: Result<ApiError, Unit>
    ) : ApprovalsMsg()
    data class ResetApproval(val approvalId: ApprovalId) : ApprovalsMsg()

    // === Decline ===
    data class DeclineApproval(
        val approvalId: ApprovalId,
        val note: String? = null
    ) : ApprovalsMsg()
    data class DeclineApprovalFinished(
        val approvalId: ApprovalId,
        val result: Result<ApiError, Unit>
    ) : ApprovalsMsg()
    data class ResetDecline(val approvalId: ApprovalId) : ApprovalsMsg()

    // === Pending Count ===
    object GetPendingCount : ApprovalsMsg()

    /**
     * Unlike the inbox results, this carries no filter, since the count request takes none.
     */
    data class GetPendingCountFinish(val result: Result<ApiError, PendingCount>) : ApprovalsMsg()
}
