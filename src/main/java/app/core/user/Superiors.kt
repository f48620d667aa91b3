/*
 * Wraps the list of simplified users parsed from the possible superiors response.
 */
package app.core.user

data class Superiors(val superiors: List<UserSimplified>)
