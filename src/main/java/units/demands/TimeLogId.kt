/*
 * Wraps a time log's string id, and equality compares that string.
 */
package units.demands

data class TimeLogId(val value: String)
