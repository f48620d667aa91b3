/*
 * Builds a PUT that registers the given Firebase token for notifications.
 */
package api

import http.Http
import http.jsonBody
import units.user.FirebaseToken

fun subscribeNotificationPut(token: FirebaseToken) = Http.Put(
        url = fingeraApi("users/notification_token"),
        body = jsonBody {
            "token" .. token.token
        })
