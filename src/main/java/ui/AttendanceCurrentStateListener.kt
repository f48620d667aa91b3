/*
 * Updates the current-event panel for each current-event state and switches it against a loading
 * placeholder. On a loaded value it passes the event to showCurrent. If the last refresh failed,
 * it handles the error, shows a message on the coordinator with refresh_failed as fallback text,
 * and sends EventsMsg.RefreshCurrentEventErrorShown.
 */
package ui

import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import api.ApiError
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.send
import app_state.EventsMsg
import events.CurrentEventResponse
import extensions.android.beInvisibleIf
import extensions.android.beVisibleIf
import extensions.android.loadingEffect
import extensions.android.message
import gr.extensions.string
import com.bribetra.fingera.R
import state.State
import state.Update

class AttendanceCurrentStateListener(private val whenAttached: View) :
    (State<ApiError, CurrentEventResponse>) -> Unit {

    override fun invoke(currentState: State<ApiError, CurrentEventResponse>) {
        if (currentState is State.Value) {
            showCurrent(whenAttached, currentState.value.event)

            val refreshing = currentState.value.refreshing
            if (refreshing is Update.Failure) {
                refreshing.value.handleError()

                whenAttached.findViewById<CoordinatorLayout>(R.id.coordinator)
                        .message(refreshing.value.getMessage(whenAttached.context, whenAttached.string(R.string.refresh_failed)))
                whenAttached.send(EventsMsg.RefreshCurrentEventErrorShown)
            }
        } else if (currentState is State.Failure) {
            currentState.value.handleError()
        }

        // The loading effect is started only in the loading case. The placeholder is visible only
        // while loading, and the current panel is made invisible while loading or failed.
        val loading = currentState is State.Loading
        if (loading) {
            whenAttached.findViewById<LinearLayout>(R.id.current_loading).loadingEffect()
        }
        whenAttached.findViewById<LinearLayout>(R.id.current_loading).beVisibleIf(loading)
        whenAttached.findViewById<LinearLayout>(R.id.current).beInvisibleIf(loading || currentState is State.Failure)
    }

}
