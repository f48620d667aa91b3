/*
 * Immutable pairing of an event-detail category with its duration for reporting.
 */
package reports

import events.EventDetail
import units.Duration

data class ReportEvent(
        val category: EventDetail,
        val duration: Duration
)
