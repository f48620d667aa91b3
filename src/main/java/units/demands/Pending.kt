/*
 * Wraps a list of pending demands under its own type; it may be empty.
 */
package units.demands

data class Pending(val demands: List<Demand>)
