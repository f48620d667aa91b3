/*
 * Messages for loading superiors; GetSuperiors takes an optional user id.
 */
package app.core.user

import app.Msg
import app.UserId

sealed class SuperiorsMsg : Msg {
    data class GetSuperiors(val userId: UserId?) : SuperiorsMsg()
}
