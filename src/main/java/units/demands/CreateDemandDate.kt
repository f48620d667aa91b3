/*
 * Pairs a Long date with an optional Long duration for one requested day.
 */
package units.demands

data class CreateDemandDate(
    val date: Long,
    val duration: Long?
)
