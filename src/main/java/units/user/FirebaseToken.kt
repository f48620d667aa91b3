/*
 * Wraps a Firebase token string so it travels as its own type.
 */
package units.user

data class FirebaseToken(val token: String)
