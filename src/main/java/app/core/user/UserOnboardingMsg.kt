/*
 * Onboarding messages: PutUserMsg sends a profile with optional credentials, and ProfileUpdated
 * reports a user id that may be null.
 */
package app.core.user

import app.Msg
import app.UserId

sealed class UserOnboardingMsg : Msg {
    data class PutUserMsg(
        val userProfile: UserProfile,
        val credentials: Credentials?,
    ) : UserOnboardingMsg()

    data class ProfileUpdated(val userId: UserId?) : UserOnboardingMsg()
}
