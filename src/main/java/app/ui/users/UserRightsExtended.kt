/*
 * Names the five user right flags that can be set on a user.
 */
package app.ui.users

enum class UserRightsExtended {
    webOverview,
    ownWebTerminalAttendance,
    approvalAccess,
    mobileAccess,
    collectGps
}
