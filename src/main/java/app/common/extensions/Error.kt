/*
 * Turns ApiError values into side effects and user-facing text. handleError records parsing and
 * non-401 server errors in Crashlytics and sends a logout message on 401. It returns the same
 * error for chaining. getMessage and showError map each error kind to a localized string, and for
 * bad responses they read the JSON body's message field.
 */
package app.common.extensions

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.ApiError
import app.send
import app_state.AuthenticationMsg
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParser
import com.bribetra.fingera.R
import extensions.android.beVisibleIf
import gr.extensions.string
import json.JsonRoot
import json.get
import json.getNullString
import json.getString

fun ApiError.handleError(): ApiError = apply {
    when (val error = this) {
        is ApiError.Parsing -> {
            "Parsing Error -> Url: ${error.url}; Message: ${error.message}".logErrorToCrashlytics()
        }

        is ApiError.BadResponse -> {
            // A 401 triggers logout instead of a Crashlytics record, so unauthorized responses are
            // not logged here.
            if (error.isErrorCode(401)) {
                send(AuthenticationMsg.Logout)
            } else {
                "Server Error -> Url: ${error.url}; Code: ${error.code}; Headers: ${error.headers}; Body: ${error.body}".logErrorToCrashlytics()
            }
        }

        is ApiError.ConnectionProblem -> {
        }

        is ApiError.Timeout -> {
        }
    }
}

fun ApiError.getMessage(
    context: Context,
    customText: String? = null
): String {
    return when (val error = this) {
        is ApiError.Parsing -> context.string(R.string.parsing_error)
        is ApiError.BadResponse -> {
            context.tryGetMappedError(error.body, customText)
        }

        is ApiError.ConnectionProblem -> context.string(
            R.string.connection_problem
        )

        is ApiError.Timeout -> context.string(R.string.server_timeout)
    }
}

/**
 * Precedence runs as follows: a non-blank server message, then the known error codes, then
 * customText, then the generic bad-response string. Any failure while parsing yields customText or
 * the generic string. For example, {"error":"not_allowed"} with no message gives the not-allowed
 * string even when customText is set.
 */
fun Context.tryGetMappedError(body: String, customText: String?): String {
    return try {
        var message = customText
        val root = JsonRoot(JsonParser().parse(body))
        val error = root["error"].getNullString()
        val text = root["message"].getNullString()
        when {
            text?.isNotBlank() == true -> {
                message = text
            }
            error == "invalid_credentials" -> message = string(R.string.wrong_email_or_password)
            error == "missing_location" -> message = string(R.string.location_fail_to_obtain)
            error == "not_allowed" -> message = string(R.string.user_profile_not_allowed_action)
            message == null -> message = string(R.string.bad_response)
        }
        message!!
    } catch (e: Throwable) {
        customText ?: string(R.string.bad_response)
    }
}

/**
 * Only BadResponse carries a code, so other error kinds never match.
 */
infix fun ApiError.isErrorCode(error: Int): Boolean =
    when (val err = this) {
        is ApiError.BadResponse -> err.code == error
        else -> false
    }

fun String.logErrorToCrashlytics() {
    FirebaseCrashlytics.getInstance().recordException(Throwable(this))
}

fun View.showError(
    error: ApiError
) {
    findViewById<ImageView?>(R.id.error_image)?.setImageResource(
        if (error is ApiError.ConnectionProblem)
            R.drawable.ic_connection_error
        else
            R.drawable.ic_error_fail
    )

    findViewById<TextView?>(R.id.error_title)?.text = string(
        when (error) {
            is ApiError.ConnectionProblem -> R.string.connection_problem
            is ApiError.Timeout -> R.string.server_timeout
            is ApiError.BadResponse -> R.string.bad_response
            is ApiError.Parsing -> R.string.parsing_error
        }
    )

    // Unlike the other lookups, this one is not null-checked, so the layout must contain
    // try_again.
    findViewById<MaterialButton>(R.id.try_again).text = string(R.string.try_again)

    // The subtitle uses the body's message field only for bad responses. Any failure while reading
    // it yields null, which hides the subtitle view.
    val text = if (error is ApiError.BadResponse) {
        try {
            JsonRoot(JsonParser().parse(error.body))["message"].getString()
        } catch (e: Throwable) {
            null
        }
    } else null

    findViewById<TextView>(R.id.error_subtitle)?.text = text
    findViewById<TextView>(R.id.error_subtitle)?.beVisibleIf(text != null)
}
