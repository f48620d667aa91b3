/*
 * Wraps a string event category identifier in its own type, separate from plain strings.
 */
package units.demands

data class EventCategoryId(val value: String)
