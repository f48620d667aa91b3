/*
 * Pairs a parsed event with the time its reply was fetched.
 */
package events

import units.Timestamp

data class NewEventResponse(
    val fetchedAt: Timestamp,
    val event: Event
)
