package events

import api.ApiError
import java.util.Date
import state.Update
import units.Timestamp

/**
 * Latest events grouped by date, with separate refresh and update statuses carrying ApiError.
 */
data class LatestEventsResponse(
    // Time at which latest events were fetched
    val fetchedAt: Timestamp,
    // Map of key values pairs of dates and latest events.
    val events: Map<Date, List<LatestEvent>>,
    // Status of re-fetching latest events
    val refreshing: Update<ApiError>,
    // Update status of events
    val updating: Update<ApiError>,
)
