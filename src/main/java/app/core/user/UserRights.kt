/*
 * Holds four access flags, each denied unless set explicitly.
 */
package app.core.user

data class UserRights(

    val allowOwnWebOverview: Boolean = false,

    val allowMobileAccess: Boolean = false,

    val allowApprovalAccess: Boolean = false,

    val allowOwnWebTerminalAttendance: Boolean = false,
)
