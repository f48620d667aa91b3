/*
 * Carries a category name and id, a timestamp, and optional location and network.
 */
package events

import units.demands.EventCategoryId

data class NewEventRequest(
    val eventCategoryName: String,
    val eventCategoryId: EventCategoryId,
    val timestamp: Long,
    val location: Location?,
    val network: EventNetwork?
)
