/*
 * Pairs a start date and duration with a selected flag; as a data class, equality compares all
 * three.
 */
package ui.demands

import java.util.Date
import units.Duration

data class SelectedDay(val start: Date, val duration: Duration, val selected: Boolean)
