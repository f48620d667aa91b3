/*
 * Wraps a single string in its own type, so two queries are equal when their values match.
 */
package users

data class Query(val value: String)
