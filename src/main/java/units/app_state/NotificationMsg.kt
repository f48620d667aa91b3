/*
 * Messages for push subscriptions tied to a Firebase token: replacing the token with optional
 * subscription status, subscribing, the subscription's result, and resetting it.
 */
package units.app_state

import api.ApiError
import app.Msg
import functional.Result
import units.user.FirebaseToken

sealed class NotificationMsg : Msg {
	data class UpdateFirebaseToken(
		val token: FirebaseToken,
		val isSubscriptionActive: Boolean? = null
	) : NotificationMsg()
	data class Subscribe(val token: FirebaseToken) : NotificationMsg()
	data class SubscribeComplete(val token: FirebaseToken, val result: Result<ApiError, Unit>) : NotificationMsg()
	data class ResetSubscribe(val token: FirebaseToken) : NotificationMsg()
}
