/*
 * Lists the four types that an Activity or ActivityDetail may carry, or leave null.
 */
package reports

/** Activity type. */
enum class ActivityType {
    approved,
    pending,
    manual,
    classic,
    ;
}
