/*
 * After a login, requests the user account only when the response's value has adminSectionAllowed
 * set to true.
 */
package ui

import app.Login
import app.core.user.UserAccountMsg
import app.send
import state.getValueOrNull

internal object UserAccountLoginListener : (Login) -> Unit {

    override fun invoke(login: Login) {
        if (login.loginResponse?.getValueOrNull()?.adminSectionAllowed == true) {
            send(UserAccountMsg.GetUserAccount)
        }
    }
}
