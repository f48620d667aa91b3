/*
 * Bundles a timestamp, the current and paired events, and balance, worked and fund durations.
 */
package app.core.user

import events.EventDetail
import events.PairEvent
import units.Duration
import units.Timestamp

data class UserState(
    val timestamp: Timestamp,
    val currentEvent: EventDetail,
    val pairEvent: PairEvent,
    val balance: Duration,
    val worked: Duration,
    val fund: Duration,
)
