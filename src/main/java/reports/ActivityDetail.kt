package reports

import events.EventCategory
import units.Duration
import units.demands.Rights

/** Activity detail. */
data class ActivityDetail(
    val activityId: ActivityID,
    val createdAt: Long,
    val start: Long,
    val end: Long?,

    /** {@link ActivityType} */
    val type: ActivityType?,

    val duration: Duration?,

    val rights: List<Rights>,
    val user: User,

    val category: EventCategory,
    val timeOffRequests: List<TimeOffRequest>,
)
