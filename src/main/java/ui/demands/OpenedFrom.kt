/*
 * Enumerates three values, history, pending and approved, in that declaration order.
 */
package ui.demands

enum class OpenedFrom {
    history, pending, approved
}
