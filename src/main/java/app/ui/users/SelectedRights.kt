/*
 * Holds the chosen access flags plus optional credentials, which may be null; equality compares
 * all six fields.
 */
package app.ui.users

import app.core.user.Credentials

data class SelectedRights(
    val webOverview: Boolean,
    val ownWebTerminalAttendance: Boolean,
    val approvalAccess: Boolean,
    val mobileAccess: Boolean,
    val collectGps: Boolean,
    val credentials: Credentials?
)
