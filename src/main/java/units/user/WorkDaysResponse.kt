/*
 * Holds one work-days fetch: when it ran, its update status, the days and preferences.
 */
package units.user

import api.ApiError

import state.Update

import units.Timestamp

data class WorkDaysResponse(val fetchedAt: Timestamp, val updating: Update<ApiError>,
                            val workDays: List<WorkDay>, val preferences: Preferences)
