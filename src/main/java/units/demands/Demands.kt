package units.demands

/**
 * All three groups are required and non-nullable.
 */
data class Demands(
    val approved: Approved,
    val pending: Pending,
    val history: History
)
