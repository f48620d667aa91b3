/*
 * Builds the approver's HTTP requests: a GET for the approvals summary, a GET for the pending
 * count, and PUTs that approve or deny one request with an optional note.
 */
package units.api

import api.fingeraApi
import http.Http
import http.jsonBody
import units.approval.ApprovalId

fun getAllApprovals() = Http.Get(fingeraApi("time_off_requests/summary/superior"))

fun getPendingCount() = Http.Get(fingeraApi("time_off_requests/pending_count"))

fun approveDemand(id: ApprovalId, note: String?): Http.Put = Http.Put(
	fingeraApi("time_off_requests/${id.value}/approve"),
	body = jsonBody {
		// The approver_note key is added only when a note is given.
		note?.let { "approver_note"..it }
	}
)

fun denyDemand(id: ApprovalId, note: String?): Http.Put = Http.Put(
	fingeraApi("time_off_requests/${id.value}/deny"),
	body = jsonBody {
		note?.let { "approver_note"..it }
	}
)
