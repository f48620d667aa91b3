/*
 * Pairs two integer month values, previous and current, with data-class equality.
 */
package app.ui.report

data class SelectedMonth(val previous: Int, val current: Int)
