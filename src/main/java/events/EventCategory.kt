/*
 * An event category with id, name and logo, plus two nullable flags that default to null.
 */
package events

import units.demands.EventCategoryId

data class EventCategory(
    val id: EventCategoryId,
    val name: String,
    val logo: EventCategoryLogo,
    val onlyArrival: Boolean? = null,
    val automaticBreak: Boolean? = null
)
