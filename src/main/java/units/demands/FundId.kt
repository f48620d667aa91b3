/*
 * Wraps a string fund identifier in its own type, apart from other ids.
 */
package units.demands

data class FundId(val value: String)
