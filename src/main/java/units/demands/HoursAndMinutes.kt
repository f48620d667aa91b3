/*
 * Pairs hour and minute integers; no range check is made on either value.
 */
package units.demands

data class HoursAndMinutes(val hours: Int, val minutes: Int)
