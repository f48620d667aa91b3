/*
 * Holds edit values for a demand; only end, note and break flag may be null.
 */
package units.demands

data class EditDemandData (
        val event_category_id: Long,
        val start: Long,
        val end: Long?,
        val requester_note: String?,
        val with_automatic_break: Boolean?
)
