/*
 * One attendance event: its time, category detail, platform and paired event, plus optional
 * location, network and balance.
 */
package events

import units.Duration
import units.Timestamp

data class Event(
    val id: Int,
    val attendanceEventTime: Timestamp,
    val eventCategory: EventDetail,
    val platform: Platform,
    val location: Location?,
    val network: Network?,
    val pairEvent: PairEvent,
    val balance: Duration?
)
