/*
 * Wraps a demand's string id so equality compares the value.
 */
package units.demands

data class DemandId(val value: String)
