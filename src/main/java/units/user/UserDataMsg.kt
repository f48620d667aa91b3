/*
 * Messages for loading user data: parameterless requests are singletons, and the finished messages
 * wrap a Result of ApiError or UserDataResponse.
 */
package units.user

import api.ApiError
import app.Msg
import functional.Result

sealed class UserDataMsg: Msg {
    object GetUserData : UserDataMsg()
    object GetServerVersion : UserDataMsg()

    data class GetUserDataFinished(val result: Result<ApiError, UserDataResponse>) : UserDataMsg()
    data class UpdateUserDataFinished(val result: Result<ApiError, UserDataResponse>) : UserDataMsg()
}
