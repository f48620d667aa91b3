/*
 * Wraps a list of Approval values in its own distinct type.
 */
package units.approval

data class Pendings(val approvals: List<Approval>)
