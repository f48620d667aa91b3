/*
 * Pairs an email with a password; onboarding messages carry it as an optional value.
 */
package app.core.user

data class Credentials(
    val email: String,
    val password: String,
)
