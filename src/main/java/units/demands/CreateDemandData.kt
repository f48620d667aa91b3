/*
 * Carries input for a new demand: category id, dates, optional note, break flag.
 */
package units.demands

data class CreateDemandData(
    val event_category_id: Long,
    val dates: List<CreateDemandDate>,
    val requester_note: String?,
    val with_automatic_break: Boolean?,
)
