/*
 * Enumerates three day kinds: work day, weekend and state holiday.
 */
package units.user

enum class DayType {
    work_day, weekend, state_holiday
}
