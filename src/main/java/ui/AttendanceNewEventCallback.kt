/*
 * Reacts to the result of posting a new attendance event, handling only a failed response; null
 * events and other states do nothing. A failure is first acknowledged with PostNewEventErrorShown.
 * Its error code and message are then read from the response body, and a message is shown on the
 * coordinator layout.
 */
package ui

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import api.ApiError
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.isErrorCode
import app.send
import app.ui.checkLocation
import app_state.EventsMsg
import com.google.gson.JsonParser
import com.bribetra.fingera.R
import events.NewEvent
import extensions.android.activity
import extensions.android.message
import gr.extensions.string
import json.JsonRoot
import json.get
import json.getString
import kotlinx.coroutines.launch
import state.State
import units.user.UserDataMsg

class AttendanceNewEventCallback(private val root: View) : (NewEvent?) -> Unit {

    override fun invoke(newEvent: NewEvent?) {
        when (val postNewEventState = newEvent?.response) {
            is State.Failure -> {
                root.send(EventsMsg.PostNewEventErrorShown)

                // Display a message
                // If location is missing in the API response,
                // check the location again
                val (error, errorMessage) =
                        // If parsing the error body fails, show generic error to user
                        when {
                            // Only a 406 response body is parsed, and it is expected to hold
                            // string fields named error and message. Any failure while casting or
                            // parsing falls back to an empty error and the generic failed-to-send
                            // text.
                            postNewEventState.value.isErrorCode(406) -> {
                                runCatching {
                                    val json = JsonRoot(JsonParser.parseString((postNewEventState.value as ApiError.BadResponse).body))
                                    json["error"].getString() to json["message"].getString()
                                }
                                        .getOrElse { "" to root.string(R.string.failed_to_send_event) }
                            }
                        // Other errors get the generic message
                        else -> "" to root.string(R.string.failed_to_send_event)
                        }

                when (error) {
                    "missing_location" -> {
                        // For missing_location, the location check reruns in the activity's
                        // lifecycle scope and user data is requested again. The server message is
                        // shown unless it is blank, in which case the local location failure text
                        // is used.
                        root.activity.lifecycleScope.launch { root.activity.checkLocation(null) }
                        root.send(UserDataMsg.GetUserData)
                        root.findViewById<CoordinatorLayout>(R.id.coordinator).message(errorMessage.takeIf { it.isNotBlank() } ?: root.string(R.string.location_fail_to_obtain))
                    }
                    else -> {
                        val message = postNewEventState.value.handleError()
                        // Other errors go through handleError, and getMessage receives the parsed
                        // or generic text as the message.
                        root.findViewById<CoordinatorLayout>(R.id.coordinator).message(message.getMessage(root.context, errorMessage))
                    }
                }
            }
            else -> Unit
        }
    }
}
