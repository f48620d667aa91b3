/*
 * Messages for fetching work days, delivering the fetch result, and clearing them.
 */
package units.user

import api.ApiError

import app.Msg

import functional.Result

sealed class WorkDaysMsg : Msg {
    object GetWorkDays : WorkDaysMsg()
    data class GetWorkDaysFinished(val result: Result<ApiError, WorkDaysResponse>) : WorkDaysMsg()
    object ResetWorkDays : WorkDaysMsg()
}
