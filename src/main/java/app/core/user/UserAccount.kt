/*
 * Holds a user's rights and the groups the user belongs to.
 */
package app.core.user

data class UserAccount(
    val rights: List<Right>,
    val groups: List<Group>,
)
