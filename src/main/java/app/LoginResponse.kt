/*
 * Groups a user's identity, device id, names, bearer and admin-section flag in one immutable
 * value.
 */
package app

data class LoginResponse(
        val userId: UserId,
        val deviceId: String,
        val personalNumber: String?,
        val firstName: String,
        val lastName: String,
        val bearer: Bearer,
        val adminSectionAllowed: Boolean
)
