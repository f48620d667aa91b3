/*
 * Bundles event groups with their fetch timestamp and separate refreshing and updating states,
 * each typed by ApiError.
 */
package units.demands

import api.ApiError
import state.Update
import units.Timestamp

data class EventGroupsResponse(
        val fetchedAt: Timestamp,
        val groups: EventGroups,
        val refreshing: Update<ApiError>,
        val updating: Update<ApiError>
)
