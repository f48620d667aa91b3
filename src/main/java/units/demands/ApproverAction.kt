/*
 * Enumerates approver outcomes, with unknown covering neither approved nor denied.
 */
package units.demands

enum class ApproverAction {
    approved,
    denied,
    unknown
}
