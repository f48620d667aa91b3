/*
 * Turns the user's network state into a stream. Once a value is loaded, the same state is
 * re-emitted every second, starting at once. Any other state, including null, emits nothing and
 * never completes.
 */
package app.ui.users

import app.core.user.UserState
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Func1
import state.NetworkData

internal object UserClockingStateFilter :
    Func1<NetworkData<UserState>?, Observable<out UserState>> {

    override fun call(state: NetworkData<UserState>?): Observable<UserState> =
        if (state is NetworkData.Value)
            Observable.interval(0, 1, TimeUnit.SECONDS).map(UserClockingStateMapper(state))
        else
            Observable.never()

}

internal fun userState(): Func1<NetworkData<UserState>?, Observable<out UserState>> = UserClockingStateFilter
