/*
 * Has the same fields as Event but no balance, and its pairEvent can be null.
 */
package events

import units.Timestamp

data class LatestEvent(
    val id: Int,
    val attendanceEventTime: Timestamp,
    val eventCategory: EventDetail,
    val platform: Platform,
    val location: Location?,
    val network: Network?,
    val pairEvent: PairEvent?
)
