// Stand-in for Firebase Cloud Messaging, a service that can't be had here: a push message's data.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
