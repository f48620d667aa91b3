/*
 * Describes one time entry with a start, an optional end, an optional category and duration, and a
 * mark.
 */
package units.demands

import events.EventCategory

import units.Duration

data class TimeLog(
    val id: TimeLogId,
    val start: Long,
    val end: Long?,
    val eventCategory: EventCategory?,
    val duration: Duration?,
    val mark: Mark
)
