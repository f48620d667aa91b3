/*
 * Category detail of an event: a nullable name and status, and a logo that must be set.
 */
package events

data class EventDetail(
    val name: String?,
    val logo: EventCategoryLogo,
    val status: String?
)
