/*
 * Row kinds for a latest-events list: placeholders while dates or events load, date rows, and two
 * event row kinds.
 */
package ui

import events.LatestEvent

sealed class LatestEventItem {
    object DateLoading : LatestEventItem()
    object EventLoading : LatestEventItem()
    class Date(val date: java.util.Date) : LatestEventItem()
    class Event(val event: LatestEvent) : LatestEventItem()
    class EventLast(val event: LatestEvent) : LatestEventItem()
}
