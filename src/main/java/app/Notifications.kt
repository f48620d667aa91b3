/*
 * Names the channel that NotificationService both creates and attaches its builders to.
 */
package app

internal const val NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL_ID"
