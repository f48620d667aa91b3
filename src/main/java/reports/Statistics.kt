/*
 * One statistics row: its title, ratio and three durations.
 */
package reports

import units.Duration

data class Statistics(
    val title: String,
    val ratio: Long,
    val spent: Duration,
    val remaining: Duration,
    val total: Duration
)
