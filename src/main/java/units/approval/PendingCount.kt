/*
 * Pairs an integer count with its own Update state typed by ApiError.
 */
package units.approval

import api.ApiError
import state.Update

data class PendingCount(val count: Int, val update: Update<ApiError>)
