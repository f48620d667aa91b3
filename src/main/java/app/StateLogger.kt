/*
 * Rx callback that logs each AppState at error level, tagged "State", in debug builds only.
 */
package app

import android.util.Log
import com.bribetra.fingera.BuildConfig
import rx.functions.Action1

object StateLogger : Action1<AppState> {
    override fun call(state: AppState) {
        if (BuildConfig.DEBUG) Log.e("State", state.toString())
    }
}
