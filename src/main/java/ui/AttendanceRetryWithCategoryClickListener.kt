/*
 * Retry action for when the current event loaded but categories failed. It requests the categories
 * for the loaded event's pairEvent and fetches the user account again.
 */
package ui

import android.view.View
import api.ApiError
import app.send
import app.state
import app_state.EventsMsg
import events.CurrentEventResponse
import state.State

class AttendanceRetryWithCategoryClickListener(private val renderer: AttendanceContentRenderer, private val currentState: State<ApiError, CurrentEventResponse>) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // The cast assumes a State.Value, which the renderer checks before it builds this
        // listener.
        renderer.whenAttached.send(EventsMsg.GetAllEventCategories((currentState as State.Value).value.event.pairEvent))
        renderer.whenAttached.state.getUserAccount()
    }
}
