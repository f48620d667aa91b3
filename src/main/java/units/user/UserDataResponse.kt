/*
 * Pairs one UserData with when it was fetched and an update state typed by ApiError.
 */
package units.user

import api.ApiError
import state.Update
import units.Timestamp

data class UserDataResponse(
    val fetchedAt: Timestamp,
    val updating: Update<ApiError>,
    val userData: UserData
)
