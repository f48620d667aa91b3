/*
 * Holds four nullable Boolean flags, each null by default, so a flag left unset stays distinct
 * from false.
 */
package app.core.user

data class OriginalUserRights(
    val allowOwnWebOverview: Boolean? = null,
    val allowMobileAccess: Boolean? = null,
    val allowApprovalAccess: Boolean? = null,
    val allowOwnWebTerminalAttendance: Boolean? = null,
)
