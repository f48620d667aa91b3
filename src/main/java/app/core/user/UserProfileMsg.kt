/*
 * Defines a closed set of user-profile messages as immutable values implementing Msg, so a `when`
 * over them can be exhaustive.
 */
package app.core.user

import app.Msg
import app.UserId

sealed class UserProfileMsg : Msg {
    /**
     * The only message carrying base64 text instead of a UserId.
     */
    data class FaceIdentifyUser(
        val base64: String,
    ) : UserProfileMsg()

    data class GetUserProfile(
        val userId: UserId,
    ) : UserProfileMsg()

    data class GetUserState(
        val userId: UserId,
    ) : UserProfileMsg()

    data class GetUserCategories(
        val userId: UserId,
    ) : UserProfileMsg()

    /**
     * Get and Refresh variants share one UserId shape and differ only by type.
     */
    data class RefreshUserProfile(
        val userId: UserId,
    ) : UserProfileMsg()


    data class RefreshUserState(
        val userId: UserId,
    ) : UserProfileMsg()

    data class RefreshUserCategories(
        val userId: UserId,
    ) : UserProfileMsg()
}
