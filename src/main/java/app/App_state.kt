/*
 * Routes each message to the update function of the feature it belongs to. That function returns
 * the next AppState paired with the IO effects to run.
 */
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
 * Branches are tested from top to bottom, so a message of several listed types goes to the first
 * branch that matches. Only the HTTP-backed handlers receive action, and most of them also get
 * now, which is passed as a function rather than a fixed time. Registration and onboarding also
 * receive context. DataLoaded and DataReset carry their own update. Any other message throws
 * RuntimeException, so a new message family needs its own branch here.
 */
fun updateApp(now: () -> Timestamp, action: (Http) -> Result<ApiError, Response>, state: AppState, msg: Msg, context: Context): Pair<AppState, IO> = when (msg) {
    is AuthenticationMsg -> state.updateAuthentication(action, msg)
    is EventsMsg -> state.updateEvents(action, msg, now)
    is SummaryMsg -> state.updateSummary(action, msg, now)
    is ActivitiesMsg -> state.updateActivities(action, msg, now)
    is NotificationMsg -> state.updateNotifications(action, msg, now)
    is DemandsMsg -> state.updateDemands(action, msg, now)
    is ApprovalsMsg -> state.updateApprovals(action, msg, now)
    is WorkDaysMsg -> state.updateWorkDays(action, msg, now)
    is PreferencesMsg -> state.updatePreferences(action, msg, now)
    is UserDataMsg -> state.updateUserData(action, msg, now)
    is DemandCRUDMsg -> state.updateDemandCRUD(action, msg)
    is UsersMsg -> state.updateUsers(msg)
    is SettingsMsg -> state.updateSettings(msg)
    is RegistrationMsg -> state.updateRegistration(msg, context)
    is UserAccountMsg -> state.updateUserAccount(msg)
    is UserProfileMsg -> state.updateUserProfile(msg)
    is SuperiorsMsg -> state.updateSuperiors(msg)
    is UserOnboardingMsg -> state.updatePutUser(msg, context)
    is DataLoaded -> msg.update(state)
    is DataReset -> msg.update(state)

    else -> throw RuntimeException("Unknown message type $msg")
}
