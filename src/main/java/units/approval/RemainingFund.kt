/*
 * Formats a signed span of days, hours and minutes as short text.
 */
package units.approval

import kotlin.math.abs

data class RemainingFund(val day: Int, val hour: Int, val minutes: Int, val sign: String) {
	/**
	 * Drops a "+" sign but prefixes any other sign, skips zero parts and prints absolute values,
	 * so (1, 0, -5, "-") gives "-1d 5m" and all zeros give "0d".
	 */
	override fun toString() = "${if (sign == "+") "" else sign}${if (day == 0 && hour == 0 && minutes == 0) "0d"
		                                                            else listOfNotNull(if (day != 0) "${abs(day)}d" else null,
		                                                                               if (hour != 0) "${abs(hour)}h" else null,
		                                                                               if (minutes != 0) "${abs(minutes)}m" else null).joinToString(" ")}"
}
