/*
 * Pairs a calendar date with the list of day types assigned to it.
 */
package units.user

import java.util.Date

data class WorkDay(val date: Date, val types: List<DayType>)
