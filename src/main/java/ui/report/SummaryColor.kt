/*
 * Holds two color integers, named first and second.
 */
package ui.report

data class SummaryColor(val firstColor: Int, val secondColor: Int)
