/*
 * Wraps a user identifier string as its own type with value equality.
 */
package app

data class UserId(val value: String)
