/*
 * Holds the application's whole state in one immutable value: network request results, per-item
 * operation progress, form drafts and locally kept preferences or settings. Request outcomes come
 * in two shapes, nullable State<ApiError, T> fields and non-nullable NetworkData<T> fields that
 * start at NetworkData.Null. Operations that can run for several items at once are kept in maps
 * keyed by DemandId, ApprovalId, ActivityID, UserId, Query, RegistrationDocument or FirebaseToken,
 * so each item's progress is tracked separately. Because every field is a val, a changed state is
 * a new instance made with the generated copy(), which leaves the other fields as they are.
 */
package app

import api.ApiError

import app.core.user.Superiors
import app.core.user.UserAccount
import app.core.user.UserProfile
import app.core.user.UserState
import app.ui.registration.DocumentAdviceCountry

import events.CurrentEventResponse
import events.EventCategory
import events.GetAllEventsResponse
import events.LatestEventsResponse
import events.Location
import events.NewEvent

import reports.ActivitiesReport
import reports.ActivityDetailResponse
import reports.ActivityID
import reports.SummaryReport
import reports.SummaryReports

import state.NetworkData
import state.State

import ui.report.Version

import units.approval.ApprovalData
import units.approval.ApprovalId
import units.approval.InboxFilter
import units.approval.PendingCount
import units.approval.emptyInboxFilter
import units.demands.DemandDetail
import units.demands.DemandDetailData
import units.demands.DemandId
import units.demands.DemandsResponse
import units.demands.EventGroupsResponse
import units.user.FirebaseState
import units.user.FirebaseToken
import units.user.Preferences
import units.user.PreferencesResponse
import units.user.UserData
import units.user.UserDataResponse
import units.user.WorkDaysResponse

import user.Settings

import users.DocumentOcrData
import users.DocumentPageWithNormalizedImage
import users.Query
import users.RegistrationDocument
import users.User

/**
 * Only uuid must be passed in; every other field has a default, so AppState(uuid = id) gives a
 * starting state with nulls, empty maps, NetworkData.Null, emptyInboxFilter, and true paired with
 * an empty list for newRequests. The data class gives structural equals, so two states with equal
 * fields compare equal. encodeDocumentImage uses api.Error as its error type, unlike the ApiError
 * used by the other State fields. A map field with no entry for a key, such as deleteDemand for a
 * DemandId, differs from one that has an entry, so code that reads these maps must handle a
 * missing key.
 */
data class AppState(
    val uuid: String,
    val location: Location? = null,
    val persistableLoginData: PersistableLoginData? = null,
    val login: Login? = null,
    val persistableUserData: UserData? = null,
    val userData: State<ApiError, UserDataResponse>? = null,
    val allEventCategoriesResult: State<ApiError, GetAllEventsResponse>? = null,
    val newEvent: NewEvent? = null,
    val clockingNewEvent: Map<UserId, NewEvent> = emptyMap(),
    val latestEventsResult: State<ApiError, LatestEventsResponse>? = null,
    val currentEventResult: State<ApiError, CurrentEventResponse>? = null,
    val summaryReport: SummaryReport? = null,
    val summaryReportNew: SummaryReports? = null,
    val activitiesReport: ActivitiesReport? = null,
    val demandsSummary: State<ApiError, DemandsResponse>? = null,
    val eventMyCategories: State<ApiError, EventGroupsResponse>? = null,
    val demandDetail: DemandDetailData? = null,
    val inbox: ApprovalData? = null,
    val workDays: State<ApiError, WorkDaysResponse>? = null,
    val preferences: State<ApiError, PreferencesResponse>? = null,
    val persistentPreferences: Preferences? = null,
    val settings: NetworkData<Settings>? = null,
    val passwordCheck: NetworkData<Unit>? = null,
    val password: String? = null,
    val persistableSettings: Settings? = null,
    val createDemand: State<ApiError, DemandDetail>? = null,
    val deleteDemand: Map<DemandId, State<ApiError, Unit>> = emptyMap(),
    val editDemand: Map<DemandId, State<ApiError, DemandDetail>> = emptyMap(),
    val editUpdateDemand: Map<DemandId, State<ApiError, DemandDetail>> = emptyMap(),
    val inboxFilter: InboxFilter = emptyInboxFilter,
    val approvalApprove: Map<ApprovalId, State<ApiError, Unit>> = emptyMap(),
    val declineApprove: Map<ApprovalId, State<ApiError, Unit>> = emptyMap(),
    val pendingCount: State<ApiError, PendingCount>? = null,
    val firebaseState: FirebaseState? = null,
    val notificationSubscribe: Map<FirebaseToken, State<ApiError, Unit>> = emptyMap(),
    val activityDetail: Map<ActivityID, State<ApiError, ActivityDetailResponse>> = emptyMap(),
    val deleteActivity: Map<ActivityID, State<ApiError, DemandId>> = emptyMap(),
    val editActivity: Map<ActivityID, State<ApiError, DemandId>> = emptyMap(),
    val newRequests: Pair<Boolean, List<DemandId>> = true to emptyList(),
    val users: Map<Query, NetworkData<List<User>>> = emptyMap(),
    val documents: Map<RegistrationDocument, NetworkData<List<User>>> = emptyMap(),
    val userAccount: NetworkData<UserAccount> = NetworkData.Null,
    val userProfile: Map<UserId, NetworkData<UserProfile>> = emptyMap(),
    val superiors: Map<UserId, NetworkData<Superiors>> = emptyMap(),
    val putUser: NetworkData<Unit> = NetworkData.Null,
    val createUser: NetworkData<Unit> = NetworkData.Null,
    val encodeDocumentImage: State<api.Error, Unit>? = null,
    val clockingFaceIdentify: NetworkData<UserId> = NetworkData.Null,
    val documentProcess: NetworkData<DocumentPageWithNormalizedImage> = NetworkData.Null,
    val serverVersion: NetworkData<Version> = NetworkData.Null,
    val persistentSelectedDocumentAdviceCountry: DocumentAdviceCountry? = null,
    val userState: Map<UserId, NetworkData<UserState>> = emptyMap(),
    val userCategories: Map<UserId, NetworkData<List<EventCategory>>> = emptyMap(),
    val documentOcr: NetworkData<DocumentOcrData> = NetworkData.Null
)
