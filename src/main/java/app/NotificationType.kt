/*
 * Lists push message types; NotificationService maps any unrecognized type string to UNKNOWN.
 */
package app

internal enum class NotificationType {
    TimeOffRequest,
    UNKNOWN
}
