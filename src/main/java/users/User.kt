/*
 * A plain user record in which the photo is optional.
 */
package users

import app.UserId

data class User(
    val userId: UserId,
    val name: String,
    val surname: String,
    val position: String,
    val photo: String?
)
