/*
 * Enum of the approvable states an item can have, including none.
 */
package units.demands

enum class ApprovableStatus {
    createOrEdit,
    edit,
    nothing
}
