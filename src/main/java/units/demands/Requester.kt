/*
 * Holds a demand requester's user id and first and last name.
 */
package units.demands

import app.UserId

data class Requester(
    val id: UserId,
    val firstName: String,
    val lastName: String
) {
    /**
     * First name "Ann" and last name "Lee" print as "Ann Lee".
     */
    override fun toString() = listOf(firstName, lastName).joinToString(" ")
}
