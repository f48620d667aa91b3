/*
 * Records one approver's user, admin flag, action, note and nullable update timestamp.
 */
package units.demands

import units.Timestamp

data class Approver(
    val user: User,
    val isAdmin: Boolean,
    val action: ApproverAction,
    val note: String,
    val updated: Timestamp?
)
