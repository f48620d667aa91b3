/*
 * Holds the earliest allowed request start and the user's working hours.
 */
package units.user

data class Preferences(
    val requestFrom: Long,
    val workingHours: WorkingHours
)
