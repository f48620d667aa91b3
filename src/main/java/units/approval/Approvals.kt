package units.approval

/**
 * Groups pending and resolved approvals; both parts are required and non-null.
 */
data class Approvals(
	val pending: Pendings,
	val resolved: Resolveds
)
