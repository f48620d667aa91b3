/*
 * Turns each current-event state into a stream of that state's event, used to refresh a time
 * label. A loaded value emits its event at once and then every second; any other state yields an
 * Observable that never emits.
 */
package ui

import api.ApiError
import events.CurrentEventResponse
import events.Event
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Func1
import state.State

//Used to refresh an attendance time ui label
object AttendanceCurrentTicker : Func1<State<ApiError, CurrentEventResponse>, Observable<out Event>> {
    override fun call(currentState: State<ApiError, CurrentEventResponse>): Observable<out Event>
            = if (currentState is State.Value) {
        // An initial delay of 0 makes the first tick fire immediately rather than after one
        // second.
        Observable.interval(0, 1, TimeUnit.SECONDS).map(AttendanceCurrentTickerMapper(currentState))
    } else {
        Observable.never()
    }
}
