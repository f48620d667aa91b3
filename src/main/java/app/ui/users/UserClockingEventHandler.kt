/*
 * Reacts to the result of posting a new clocking event for one user. On a failure it reads an
 * error slug and message from a 406 response body. A "missing_location" slug starts a location
 * check and a profile reload. Any other failure shows a general message on the constraint layout.
 * On success it watches the user's new-event state and closes the screen once that state is null.
 */
package app.ui.users

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import api.ApiError
import app.S
import app.UserId
import app.clockingNewEvent
import app.common.extensions.getMessage
import app.common.extensions.handleError
import app.common.extensions.isErrorCode
import app.core.user.UserProfileMsg
import app.send
import app.ui.checkLocation
import app_state.EventsMsg
import com.google.gson.JsonParser
import com.bribetra.fingera.R
import events.NewEvent
import extensions.android.activity
import extensions.android.finish
import extensions.android.message
import extensions.android.string
import json.JsonRoot
import json.get
import json.getString
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import rx.flow
import rx.rx
import state.State
import zoom.at

internal class UserClockingEventHandler(private val view: View, private val userId: UserId) :
    (NewEvent?) -> Unit {
    override fun invoke(newEvent: NewEvent?) {
        val failure = newEvent?.response
        if (failure is State.Failure) {
            // Sent on every failure, before the error message is chosen or shown.
            view.send(EventsMsg.ClockingPostNewEventErrorShown(userId))
            // Only a 406 body is parsed. For any other failure, or a body that cannot be read as
            // JSON with string "error" and "message" fields, runCatching falls back to an empty
            // slug and the generic failure text.
            val (apiErrorSlug, apiErrorMessage) = if (failure.value.isErrorCode(406)) {
                runCatching {
                    val json = JsonRoot(
                        JsonParser.parseString(
                            (failure.value as ApiError.BadResponse).body
                        )
                    )
                    json["error"].getString() to json["message"].getString()
                }.getOrElse {
                    "" to view.string(R.string.failed_to_send_event)
                }
            } else {
                "" to view.string(R.string.failed_to_send_event)
            }
            when (apiErrorSlug) {
                "missing_location" -> {
                    view.activity.lifecycleScope.launch {
                        view.activity.checkLocation(null)
                    }
                    view.send(UserProfileMsg.GetUserProfile(userId))
                    // A blank server message falls back to the location-failure string.
                    view.findViewById<ConstraintLayout>(R.id.constraint)
                        .message(apiErrorMessage.takeIf(String::isNotBlank)
                            ?: view.string(R.string.location_fail_to_obtain))
                }
                else -> {
                    // Any other slug, including the empty fallback, takes its message from
                    // handleError, with the parsed or fallback message passed along.
                    view.findViewById<ConstraintLayout>(R.id.constraint)
                        .message(failure.value.handleError().getMessage(view.context, apiErrorMessage))
                }
            }
        } else if (failure is State.Value) {
            view.activity.lifecycleScope.launch {
                // Only the first two emissions are collected. The screen finishes if either of
                // them is null, and collection then ends.
                S.clockingNewEvent.at(userId)
                    .rx.take(2).flow.collect { newEvent ->
                        if (newEvent == null) view.finish()
                    }
            }
        }
    }

}

internal fun View.clockingNewEventListener(userId: UserId): (NewEvent?) -> Unit = UserClockingEventHandler(this, userId)
