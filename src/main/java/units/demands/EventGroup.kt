/*
 * Pairs an event category with its approval status and optional fund and time defaults.
 */
package units.demands

import events.EventCategory
import units.Duration
import units.approval.RemainingFund

/**
 * Remaining fund, default start, default duration and minimum duration are each nullable and may
 * be absent independently.
 */
data class EventGroup(
        val eventCategory: EventCategory,
        val status: ApprovableStatus,
        val remainingFund: RemainingFund?,
        val defaultStart: HoursAndMinutes?,
        val defaultDuration: Duration?,
        val minDuration: Duration?
)
