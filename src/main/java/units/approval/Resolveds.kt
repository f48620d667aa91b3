/*
 * Wraps a list of Approval values in its own type, separate from Pendings.
 */
package units.approval

data class Resolveds(val approvals: List<Approval>)
