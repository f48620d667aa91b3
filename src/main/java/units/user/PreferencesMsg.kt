/*
 * Messages for preferences: a request to fetch them, plus two completions that each carry the API
 * result.
 */
package units.user

import api.ApiError
import app.Msg
import functional.Result

sealed class PreferencesMsg : Msg {
    object GetPreferences : PreferencesMsg()
    data class GetPreferencesFinished(
        val result: Result<ApiError, PreferencesResponse>
    ) : PreferencesMsg()
    data class UpdatePreferencesFinished(
        val result: Result<ApiError, PreferencesResponse>
    ) : PreferencesMsg()
}
