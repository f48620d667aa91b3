package units.app_state

import api.ApiError
import api.subscribeNotificationPut
import api.toState

import app.AppState

import common.runHttp

import functional.IO
import functional.Result
import functional.io
import functional.noIo

import http.Http

import okhttp3.Response

import state.State

import units.Timestamp
import units.user.FirebaseState

/**
 * Reducer for the push token: the token is kept in firebaseState, and each subscription request
 * (PUT users/notification_token) has its state in notificationSubscribe under its token. A
 * successful subscription marks the stored token active.
 */
@Suppress("UNUSED_PARAMETER")
fun AppState.updateNotifications(
    http: (Http) -> Result<ApiError, Response>,
    msg: NotificationMsg,
    now: () -> Timestamp,
): Pair<AppState, IO> = when (msg) {
    // A new token starts inactive unless the message says otherwise; the same token keeps its flag.
    is NotificationMsg.UpdateFirebaseToken -> copy(
        firebaseState = FirebaseState(
            msg.token,
            msg.isSubscriptionActive
                ?: firebaseState?.takeIf { it.token == msg.token }?.isSubscriptionActive
                ?: false
        )
    ) to noIo
    is NotificationMsg.Subscribe ->
        if (notificationSubscribe[msg.token] !is State.Loading) {
            copy(notificationSubscribe = notificationSubscribe + (msg.token to State.Loading)) to io {
                NotificationMsg.SubscribeComplete(msg.token, subscribeNotificationPut(msg.token).runHttp(http) { })
            }
        } else {
            this to noIo
        }
    is NotificationMsg.SubscribeComplete -> copy(
        notificationSubscribe = notificationSubscribe + (msg.token to msg.result.toState()),
        firebaseState = firebaseState?.let {
            if (it.token == msg.token) it.copy(isSubscriptionActive = msg.result is Result.Success) else it
        }
    ) to noIo
    is NotificationMsg.ResetSubscribe -> copy(notificationSubscribe = notificationSubscribe - msg.token) to noIo
}
