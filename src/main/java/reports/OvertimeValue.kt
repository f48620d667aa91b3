/*
 * Immutable report entry pairing a title with a duration and a whole-number ratio.
 */
package reports

import units.Duration

data class OvertimeValue(
    val title: String,
    val duration: Duration,
    val ratio: Long
)
