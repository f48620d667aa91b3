/*
 * Pairs a Firebase token with whether its subscription is active.
 */
package units.user

data class FirebaseState(
    val token: FirebaseToken,
    val isSubscriptionActive: Boolean
)
