// Stand-in for Firebase Cloud Messaging, a service that can't be had here: a plain Service that
// turns an Intent started with action com.google.firebase.MESSAGING_EVENT into onMessageReceived
// (its string extras are the message data), and one with action
// com.google.firebase.messaging.NEW_TOKEN and a "token" extra into onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.google.firebase.MESSAGING_EVENT" -> {
                val extras = intent.extras
                val data = extras?.keySet()?.mapNotNull { key -> extras.getString(key)?.let { key to it } }?.toMap()
                onMessageReceived(RemoteMessage(data ?: emptyMap()))
            }
            "com.google.firebase.messaging.NEW_TOKEN" -> intent.getStringExtra("token")?.let(::onNewToken)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
