package app

import android.content.Context
import api.ApiError
import app.core.user.UserAccountMsg
import app.core.user.UserOnboardingMsg
import app.core.user.UserProfileMsg
import app.core.user.SuperiorsMsg
import app.core.user.updateSuperiors
import app.core.user.updateUserAccount
import app.core.user.updateUserProfile
import app.core.user.updatePutUser
import app_state.ActivitiesMsg
import app_state.AuthenticationMsg
import app_state.EventsMsg
import app_state.SummaryMsg
import app_state.updateActivities
import app_state.updateAuthentication
import app_state.updateEvents
import app_state.updateSummary
import functional.IO
import functional.Result
import http.Http
import okhttp3.Response
import units.Timestamp
import units.app_state.ApprovalsMsg
import units.app_state.DemandsMsg
import units.app_state.NotificationMsg
import units.app_state.updateApprovals
import units.app_state.updateDemands
import units.app_state.updateNotifications
import units.demands.DemandCRUDMsg
import units.demands.updateDemandCRUD
import units.user.PreferencesMsg
import units.user.UserDataMsg
import units.user.WorkDaysMsg
import units.user.updatePreferences
import units.user.updateUserData
import units.user.updateWorkDays
import user.SettingsMsg
import user.updateSettings
import users.RegistrationMsg
import users.UsersMsg
import users.updateRegistration
import users.updateUsers

/**
 * This reducer returns the next state plus the IO effect to run. Branches are checked in order, so
 * a message matching several types goes to the first. Time is passed as a function so each handler
 * reads it only when it needs it. Some handlers take neither action nor now. Any unlisted message
 * type throws, so a new Msg needs a branch here.
 */
fun updateApp(now: () -> Timestamp, action: (Http) -> Result<ApiError, Response>, state: AppState, msg: Msg, context: Context): Pair<AppState, IO> = when (msg) {
    is AuthenticationMsg -> updateAuthentication(state, action, msg)
    is EventsMsg -> updateEvents(state, action, msg, now)
    is SummaryMsg -> updateSummary(state, action, msg, now)
    is ActivitiesMsg -> updateActivities(state, action, msg, now)
    is NotificationMsg -> updateNotifications(state, action, msg, now)
    is DemandsMsg -> updateDemands(state, action, msg, now)
    is ApprovalsMsg -> updateApprovals(state, action, msg, now)
    is WorkDaysMsg -> updateWorkDays(state, action, msg, now)
    is PreferencesMsg -> updatePreferences(state, action, msg, now)
    is UserDataMsg -> updateUserData(state, action, msg, now)
    is DemandCRUDMsg -> updateDemandCRUD(state, action, msg)
    is UsersMsg -> updateUsers(state, msg)
    is SettingsMsg -> updateSettings(state, msg)
    is RegistrationMsg -> updateRegistration(state, msg, context)
    is UserAccountMsg -> updateUserAccount(state, msg)
    is UserProfileMsg -> updateUserProfile(state, msg)
    is SuperiorsMsg -> updateSuperiors(state, msg)
    is UserOnboardingMsg -> updatePutUser(state, msg, context)
    is DataLoaded -> msg.update(state)
    is DataReset -> msg.update(state)

    else -> throw RuntimeException("Unknown message type $msg")
}
