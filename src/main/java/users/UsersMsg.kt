/*
 * Messages for updateUsers, each naming the search Query whose list it loads, refreshes or
 * extends.
 */
package users

import app.Msg

sealed class UsersMsg : Msg {
    data class GetUsers(val query: Query) : UsersMsg()
    data class RefreshUsers(val query: Query, val isBackground: Boolean) : UsersMsg()
    data class LoadMoreUsers(val query: Query) : UsersMsg()
}
