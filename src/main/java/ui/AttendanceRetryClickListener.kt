/*
 * Retry action for when the current event failed and categories are null. It re-requests the
 * current event and the user account through the renderer's view.
 */
package ui

import android.view.View
import app.send
import app.state
import app_state.EventsMsg

class AttendanceRetryClickListener(private val renderer: AttendanceContentRenderer) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        renderer.whenAttached.send(EventsMsg.GetCurrentEvent)
        renderer.whenAttached.state.getUserAccount()
    }
}
