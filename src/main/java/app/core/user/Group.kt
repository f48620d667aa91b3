/*
 * Pairs a typed group identifier with a name; UserAccount holds a list of these.
 */
package app.core.user

data class Group(
    val groupId: GroupId,
    val name: String,
)
