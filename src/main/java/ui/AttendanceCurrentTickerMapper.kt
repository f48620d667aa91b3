/*
 * Maps each ticker tick to the event held in the captured state, ignoring the tick count.
 */
package ui

import api.ApiError
import events.CurrentEventResponse
import events.Event
import rx.functions.Func1
import state.State

class AttendanceCurrentTickerMapper(private val state: State<ApiError, CurrentEventResponse>) : Func1<Long, Event> {
    /**
     * The cast requires a State.Value; AttendanceCurrentTicker builds this mapper only in that
     * case.
     */
    override fun call(time: Long): Event = (state as State.Value).value.event
}
