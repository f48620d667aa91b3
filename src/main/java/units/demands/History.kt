/*
 * Wraps a list of demands under the History type; it may be empty.
 */
package units.demands

data class History(val demands: List<Demand>)
