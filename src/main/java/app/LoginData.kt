/*
 * Credentials entered for login, together with the Device they belong to.
 */
package app

data class LoginData(
    val email: String,
    val password: String,
    val device: Device
)
