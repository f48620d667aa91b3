/*
 * Message set with one request, GetUserAccount, a singleton object with no parameters.
 */
package app.core.user

import app.Msg

sealed class UserAccountMsg : Msg {
    object GetUserAccount : UserAccountMsg()
}
