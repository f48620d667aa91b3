/*
 * Holds the selected inbox filter and each filter's loading state.
 */
package units.approval

import api.ApiError
import state.State

data class ApprovalData(
	val filter: InboxFilter,
	val data: Map<InboxFilter, State<ApiError, InboxResponse>> = mapOf()
)
