/*
 * Immutable value holding a logo id plus an optional color and an optional abbreviation.
 */
package reports

data class Icon(
        val logo_id: Long,
        val color: String?,
        val abbr: String?
)
