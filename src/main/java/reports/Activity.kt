package reports

import events.EventCategory

/** An activity object. */
data class Activity(
    val activityId: ActivityID?,

    val date: String,

    val start: String?,

    val end: String?,

    val duration: String?,

    val lateArrival: Boolean,

    /** {@link ActivityType} */
    val type: ActivityType?,

    val category: EventCategory?,

    val categoryName: String?,
)
