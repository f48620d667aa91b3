/*
 * Holds a user's id, display name and optional photo, and printing a user shows only the name.
 */
package units.demands

import app.UserId

data class User(
    val id: UserId,
    val name: String,
    val photo: String?
) {
    override fun toString() = name
}
