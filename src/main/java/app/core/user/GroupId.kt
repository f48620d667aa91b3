/*
 * Wraps an Int so group identifiers have their own type, compared by value.
 */
package app.core.user

data class GroupId(val value: Int)
