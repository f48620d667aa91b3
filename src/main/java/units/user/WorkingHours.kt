/*
 * Holds a start time as an hour and a minute, plus a duration.
 */
package units.user

import units.Duration

data class WorkingHours(val startHour: Int, val startMinute: Int, val duration: Duration)
