/*
 * Bundles approvals with their fetch time and separate refreshing and updating states.
 */
package units.approval

import api.ApiError
import state.Update
import units.Timestamp

data class InboxResponse(
	val fetchedAt: Timestamp,
	val approvals: Approvals,
	val refreshing: Update<ApiError>,
	val updating: Update<ApiError>
)
