/*
 * Maps every timer tick to the one captured user state and ignores the tick value.
 */
package app.ui.users

import app.core.user.UserState
import state.NetworkData

internal class UserClockingStateMapper(private val state: NetworkData.Value<UserState>) :
    rx.functions.Func1<Long, UserState> {

    override fun call(t: Long?): UserState = state.value
}
