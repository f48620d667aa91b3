/*
 * Bundles a list of time log entries into a single value.
 */
package units.demands

data class TimeLogs(
    val logs: List<TimeLog>
)
