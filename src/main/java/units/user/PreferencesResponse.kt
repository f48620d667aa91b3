/*
 * Bundles parsed preferences with their fetch time and update status.
 */
package units.user

import api.ApiError
import state.Update
import units.Timestamp

data class PreferencesResponse(
    val fetchedAt: Timestamp,
    val updating: Update<ApiError>,
    val preferences: Preferences
)
