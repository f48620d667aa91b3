/*
 * Turns incoming Firebase push messages into system notifications, but only while the login state
 * holds a login response. Each message's data map supplies type, action, id, title and message.
 * Type and action pick which demand screen a tap opens, built as a back stack rooted at
 * MainActivity. The id doubles as notification id and pending-intent request code. New Firebase
 * tokens are wrapped and dispatched as two NotificationMsg values through send.
 */
package app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bribetra.fingera.R
import functional.takeOne
import gr.extensions.color
import state.getValueOrNull
import ui.MainActivity
import ui.demands.DemandDetailActivity
import ui.demands.DemandDetailApprovalActivity
import ui.demands.startDemandDetailApprovalFromNotificationIntent
import ui.demands.startDemandDetailFromNotificationIntent
import ui.inbox.InboxActivity
import units.app_state.NotificationMsg
import units.demands.DemandId
import units.user.FirebaseToken

class NotificationService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Only a login state carrying a login response leads to a notification; a null state, or
        // one without a value, shows nothing.
        state.login.takeOne { loginState ->
            when (val loginResponse = loginState?.loginResponse?.getValueOrNull()) {
                null -> Unit
                else -> {
                    val messageData = message.data
                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // From Android O on, a notification must belong to a channel, so the
                    // high-importance channel is created before the builder is tied to its id;
                    // older versions build without one.
                    val notificationBuilder =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val channel =
                                        NotificationChannel(
                                                NOTIFICATION_CHANNEL_ID,
                                                getString(R.string.app_name),
                                                NotificationManager.IMPORTANCE_HIGH
                                        )
                                notificationManager.createNotificationChannel(channel)
                                NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                            } else {
                                NotificationCompat.Builder(this)
                            }
                    // Reading title, message, deeplink data
                    val type = try {
                        // valueOf is case-sensitive and throws for unmatched names, including a
                        // missing type read as empty, so "TimeOffRequest" parses but
                        // "timeoffrequest" falls back to UNKNOWN.
                        NotificationType.valueOf(messageData["type"] ?: "")
                    } catch (e: Exception) {
                        null
                    } ?: NotificationType.UNKNOWN
                    val id = messageData["id"]
                    val title = messageData["title"]
                    val msg = messageData["message"]
                    if (title != null) {
                        notificationBuilder.setContentTitle(title)
                    }
                    if (msg != null) {
                        notificationBuilder.setContentText(msg)
                        // The big text style lets the expanded notification show the whole message
                        // rather than one truncated line.
                        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                    }
                    notificationBuilder.setSmallIcon(R.drawable.ic_push_notification)
                    notificationBuilder.setColor(this.color(R.color.colorPrimary))
                    // Tapping the notification dismisses it.
                    notificationBuilder.setAutoCancel(true)

                    // Before O the priority field plays the role that channel importance has
                    // later, so it is raised to the maximum.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        notificationBuilder.priority = NotificationCompat.PRIORITY_MAX
                    }

                    // The back stack always starts at MainActivity, so pressing back from a screen
                    // opened by the notification leads there rather than out of the app.
                    val taskStackBuilder = TaskStackBuilder.create(this)
                    taskStackBuilder.addParentStack(MainActivity::class.java)
                    taskStackBuilder.addNextIntent(Intent(this, MainActivity::class.java))

                    when (type) {
                        NotificationType.TimeOffRequest -> {
                            val demandAction = messageData["action"] ?: ""
                            when (
                                try {
                                    TimeOffRequestActions.valueOf(demandAction)
                                } catch (e: Exception) {
                                    null
                                } ?: NotificationType.UNKNOWN
                            ) {
                                // A created request opens the approval screen with Inbox between
                                // it and MainActivity; without an id only MainActivity opens.
                                TimeOffRequestActions.create -> {
                                    if (id != null) {
                                        val i = startDemandDetailApprovalFromNotificationIntent(DemandId(id))
                                        // addParentStack also inserts any parent activities
                                        // declared for the given class before the intent that
                                        // follows.
                                        taskStackBuilder.addParentStack(InboxActivity::class.java)
                                        taskStackBuilder.addNextIntent(Intent(this, InboxActivity::class.java))
                                        taskStackBuilder.addParentStack(DemandDetailApprovalActivity::class.java)
                                        taskStackBuilder.addNextIntent(i)
                                    }
                                }
                                // A resolved request opens the plain demand detail directly above
                                // MainActivity.
                                TimeOffRequestActions.resolve -> {
                                    if (id != null) {
                                        val i = startDemandDetailFromNotificationIntent(DemandId(id))
                                        taskStackBuilder.addParentStack(DemandDetailActivity::class.java)
                                        taskStackBuilder.addNextIntent(i)
                                    }
                                }
                                TimeOffRequestActions.UNKNOWN -> Unit
                            }
                        }
                        NotificationType.UNKNOWN -> Unit
                    }

                    // The id is the request code here and the notification id below, so a later
                    // message with the same id replaces both the earlier notification and its
                    // intent's extras; every message without an id shares slot 0. One-shot lets
                    // the intent fire once.
                    val resultPendingIntent =
                            taskStackBuilder.getPendingIntent(id?.toInt() ?: 0, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    notificationBuilder.setContentIntent(resultPendingIntent)

                    notificationManager.notify(
                            id?.toInt() ?: 0,
                            notificationBuilder.build()
                    )
                }
            }
        }
    }

    /**
     * Each new token is wrapped and dispatched twice through send, first as UpdateFirebaseToken
     * and then as Subscribe.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val firebaseToken = FirebaseToken(token)
        send(NotificationMsg.UpdateFirebaseToken(firebaseToken))
        send(NotificationMsg.Subscribe(firebaseToken))
    }
}
