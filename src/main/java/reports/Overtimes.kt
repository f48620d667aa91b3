/*
 * Groups overtime entries with a total duration that is passed in rather than derived from them.
 */
package reports

import units.Duration

data class Overtimes(
    val totalDuration: Duration,
    val values: List<OvertimeValue>
)
