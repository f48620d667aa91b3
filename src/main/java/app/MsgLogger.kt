/*
 * Rx callback that logs each Msg at error level, tagged "Event", in debug builds only.
 */
package app

import android.util.Log
import com.bribetra.fingera.BuildConfig
import rx.functions.Action1

object MsgLogger : Action1<Msg> {
    override fun call(msg: Msg) {
        if (BuildConfig.DEBUG) Log.e("Event", msg.toString())
    }
}
