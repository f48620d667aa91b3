/*
 * Holds a required list of days with an optional note and break flag, both of which default to
 * null.
 */
package ui.demands

data class MultipleDays(
    val note: String? = null,
    val automaticBreak: Boolean? = null,
    val days: List<SelectedDay>
)
