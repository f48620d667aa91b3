/*
 * Holds a list of Demand values as a single object.
 */
package units.demands

data class Approved(
    val demands: List<Demand>
)
