/*
 * Holds the user id and first and last name of whoever resolved a demand.
 */
package units.demands

import app.UserId

data class ResolvedBy(
    val id: UserId,
    val firstName: String,
    val lastName: String
) {
    /**
     * Joins the two names with one space, so "Ann" and "Lee" give "Ann Lee".
     */
    override fun toString() = listOf(firstName, lastName).joinToString(" ")
}
