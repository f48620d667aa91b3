/*
 * Wraps a list of event groups; the list may be empty.
 */
package units.demands

data class EventGroups(
        val eventGroup: List<EventGroup>
)
