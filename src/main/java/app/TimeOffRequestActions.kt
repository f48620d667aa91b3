/*
 * Enumerates time-off request actions: create, resolve and UNKNOWN.
 */
package app

@Suppress("unused")
internal enum class TimeOffRequestActions {
    create,
    resolve,
    UNKNOWN
}
