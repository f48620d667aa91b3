/*
 * Constant names match the status strings that parseDemandStatus passes to valueOf.
 */
package units.demands

enum class DemandStatus {
    pending,
    canceled,
    approved,
    denied,
    partially_approved
}
