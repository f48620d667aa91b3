/*
 * Describes a demand by kind, event category, name, logo, start-to-end span, day count and status.
 */
package units.demands

import events.EventCategoryLogo

data class Demand(
    val id: DemandId,
    val kind: Kind,
    val eventCategoryId: EventCategoryId,
    val name: String,
    val logo: EventCategoryLogo,
    val start: Long,
    val end: Long,
    val daysCount: Int,
    val status: DemandStatus
)
