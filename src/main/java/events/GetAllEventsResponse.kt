/*
 * Result of fetching all event categories: the fetch time, the category list, and the refresh and
 * update states.
 */
package events

import api.ApiError
import state.Update
import units.Timestamp

data class GetAllEventsResponse(
    val fetchedAt: Timestamp,
    val eventCategories: List<EventCategory>,
    val refreshing: Update<ApiError>,
    val updating: Update<ApiError>
)
