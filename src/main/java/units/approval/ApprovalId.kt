/*
 * Wraps the string id used in approve and deny paths.
 */
package units.approval

data class ApprovalId(val value: String)
