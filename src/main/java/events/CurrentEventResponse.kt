/*
 * Holds a parsed current event with its fetch time and refresh and update status.
 */
package events

import api.ApiError
import state.Update
import units.Timestamp

data class CurrentEventResponse(
  val fetchedAt: Timestamp,
  val event: Event,
  val refreshing: Update<ApiError>,
  val updating: Update<ApiError>
)
