/*
 * Wraps a single string value in its own type.
 */
package user

data class Query(val value: String)
