/*
 * Pairs a user id with first and last name only.
 */
package app.core.user

import app.UserId

data class UserSimplified(
    val userId: UserId,
    val firstName: String,
    val lastName: String,
)
