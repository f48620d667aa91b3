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

import zoom.Lens
import zoom.Optional
import zoom.compose
import zoom.lens
import zoom.optional

/**
 * The root that every lens of the app state hangs on.
 */
object S

/**
 * Every definition in this file is a property getter, so each read builds a new lens or optional;
 * compare them by what they do, never by identity. The setter goes through copy, so the state
 * passed in is left unchanged and all other fields are carried into the returned one.
 */
val S.uuid: Lens<AppState, String>
    get() = lens(
    { parent ->
        parent.uuid
    },
    { parent,value ->
        parent.copy(uuid = value)
    }
)

/**
 * Built with optional rather than lens, so having no location is an allowed result of the getter.
 * Any chain through it comes out as an Optional, even one that starts from a Lens<A, AppState>, as
 * the composed extensions below show.
 */
val S.location: Optional<AppState, Location>
    get() = optional(
    { parent ->
        parent.location
    },
    { parent, value ->
        parent.copy(location = value)
    }
)

/**
 * A separate field from login. Setting one leaves the other as it was.
 */
val S.persistableLoginData: Optional<AppState, PersistableLoginData>
    get() = optional(
    { parent ->
        parent.persistableLoginData
    },
    { parent, value ->
        parent.copy(persistableLoginData = value)
    }
)

val S.login: Optional<AppState, Login>
    get() = optional(
    { parent ->
        parent.login
    },
    { parent, value ->
        parent.copy(login = value)
    }
)

/**
 * A separate field from userData. Writing one never updates the other, so keeping them in step is
 * up to the caller.
 */
val S.persistableUserData: Optional<AppState, UserData>
    get() = optional(
    { parent ->
        parent.persistableUserData
    },
    { parent, value ->
        parent.copy(persistableUserData = value)
    }
)

/**
 * The request state for user data. The separately held UserData is persistableUserData.
 */
val S.userData: Optional<AppState, State<ApiError, UserDataResponse>>
    get() = optional(
    { parent ->
        parent.userData
    },
    { parent, value ->
        parent.copy(userData = value)
    }
)

val S.allEventCategoriesResult: Optional<AppState, State<ApiError, GetAllEventsResponse>>
    get() = optional(
    { parent ->
        parent.allEventCategoriesResult
    },
    { parent, value ->
        parent.copy(allEventCategoriesResult = value)
    }
)

/**
 * Optional, so having no event being built is an allowed result. The per-user events are kept
 * apart in clockingNewEvent.
 */
val S.newEvent: Optional<AppState, NewEvent>
    get() = optional(
    { parent ->
        parent.newEvent
    },
    { parent, value ->
        parent.copy(newEvent = value)
    }
)

/**
 * The setter replaces the whole map. To change one user's pending event, start from the current
 * map and put the new entry into it; writing a map with only that entry drops every other user's
 * event. This is a Lens, yet composed onto an Optional<A, AppState> it yields an Optional.
 */
val S.clockingNewEvent: Lens<AppState, Map<UserId, NewEvent>>
    get() = lens(
    { parent ->
        parent.clockingNewEvent
    },
    { parent,value ->
        parent.copy(clockingNewEvent = value)
    }
)

val S.latestEventsResult: Optional<AppState, State<ApiError, LatestEventsResponse>>
    get() = optional(
    { parent ->
        parent.latestEventsResult
    },
    { parent, value ->
        parent.copy(latestEventsResult = value)
    }
)

val S.currentEventResult: Optional<AppState, State<ApiError, CurrentEventResponse>>
    get() = optional(
    { parent ->
        parent.currentEventResult
    },
    { parent, value ->
        parent.copy(currentEventResult = value)
    }
)

/**
 * Counterpart of summaryReportNew. Updating one leaves the other unchanged.
 */
val S.summaryReport: Optional<AppState, SummaryReport>
    get() = optional(
    { parent ->
        parent.summaryReport
    },
    { parent, value ->
        parent.copy(summaryReport = value)
    }
)

/**
 * A separate field with a different type from summaryReport. Both can be set at the same time and
 * neither setter clears the other.
 */
val S.summaryReportNew: Optional<AppState, SummaryReports>
    get() = optional(
    { parent ->
        parent.summaryReportNew
    },
    { parent, value ->
        parent.copy(summaryReportNew = value)
    }
)

val S.activitiesReport: Optional<AppState, ActivitiesReport>
    get() = optional(
    { parent ->
        parent.activitiesReport
    },
    { parent, value ->
        parent.copy(activitiesReport = value)
    }
)

val S.demandsSummary: Optional<AppState, State<ApiError, DemandsResponse>>
    get() = optional(
    { parent ->
        parent.demandsSummary
    },
    { parent, value ->
        parent.copy(demandsSummary = value)
    }
)

val S.eventMyCategories: Optional<AppState, State<ApiError, EventGroupsResponse>>
    get() = optional(
    { parent ->
        parent.eventMyCategories
    },
    { parent, value ->
        parent.copy(eventMyCategories = value)
    }
)

val S.demandDetail: Optional<AppState, DemandDetailData>
    get() = optional(
    { parent ->
        parent.demandDetail
    },
    { parent, value ->
        parent.copy(demandDetail = value)
    }
)

/**
 * The inbox is optional, while inboxFilter is a lens, so a filter can be read and set even when no
 * inbox data is present.
 */
val S.inbox: Optional<AppState, ApprovalData>
    get() = optional(
    { parent ->
        parent.inbox
    },
    { parent, value ->
        parent.copy(inbox = value)
    }
)

val S.workDays: Optional<AppState, State<ApiError, WorkDaysResponse>>
    get() = optional(
    { parent ->
        parent.workDays
    },
    { parent, value ->
        parent.copy(workDays = value)
    }
)

/**
 * The request state for preferences. Writing it never changes persistentPreferences.
 */
val S.preferences: Optional<AppState, State<ApiError, PreferencesResponse>>
    get() = optional(
    { parent ->
        parent.preferences
    },
    { parent, value ->
        parent.copy(preferences = value)
    }
)

/**
 * A plain Preferences value, apart from the request state held in preferences.
 */
val S.persistentPreferences: Optional<AppState, Preferences>
    get() = optional(
    { parent ->
        parent.persistentPreferences
    },
    { parent, value ->
        parent.copy(persistentPreferences = value)
    }
)

/**
 * Holds the load state of the settings. The plain Settings value sits in persistableSettings, and
 * neither setter touches the other field.
 */
val S.settings: Optional<AppState, NetworkData<Settings>>
    get() = optional(
    { parent ->
        parent.settings
    },
    { parent, value ->
        parent.copy(settings = value)
    }
)

val S.passwordCheck: Optional<AppState, NetworkData<Unit>>
    get() = optional(
    { parent ->
        parent.passwordCheck
    },
    { parent, value ->
        parent.copy(passwordCheck = value)
    }
)

/**
 * Optional, so having no password held is an allowed result of the getter.
 */
val S.password: Optional<AppState, String>
    get() = optional(
    { parent ->
        parent.password
    },
    { parent, value ->
        parent.copy(password = value)
    }
)

/**
 * A plain Settings value, apart from the NetworkData held in settings.
 */
val S.persistableSettings: Optional<AppState, Settings>
    get() = optional(
    { parent ->
        parent.persistableSettings
    },
    { parent, value ->
        parent.copy(persistableSettings = value)
    }
)

/**
 * Optional, so having no create request in progress is an allowed result. Per-demand edit and
 * delete states live in the maps below.
 */
val S.createDemand: Optional<AppState, State<ApiError, DemandDetail>>
    get() = optional(
    { parent: AppState ->
        parent.createDemand
    },
    { parent, value ->
        parent.copy(createDemand = value)
    }
)

/**
 * One state per DemandId, so deletes of different demands are tracked side by side. Replacing the
 * map with a fresh one drops the others.
 */
val S.deleteDemand: Lens<AppState, Map<DemandId, State<ApiError, Unit>>>
    get() = lens(
    { parent ->
        parent.deleteDemand
    },
    { parent, value ->
        parent.copy(deleteDemand = value)
    }
)

/**
 * Same type as editUpdateDemand, but a distinct field of the state. Writing one map never changes
 * the other, and each setter replaces its whole map.
 */
val S.editDemand: Lens<AppState, Map<DemandId, State<ApiError, DemandDetail>>>
    get() = lens(
    { parent ->
        parent.editDemand
    },
    { parent, value ->
        parent.copy(editDemand = value)
    }
)

/**
 * Kept apart from editDemand even though the types match, so both can hold a state for the same
 * DemandId at once.
 */
val S.editUpdateDemand: Lens<AppState, Map<DemandId, State<ApiError, DemandDetail>>>
    get() = lens(
    { parent ->
        parent.editUpdateDemand
    },
    { parent, value ->
        parent.copy(editUpdateDemand = value)
    }
)

/**
 * A Lens, so the getter always yields a filter, whether or not inbox holds anything.
 */
val S.inboxFilter: Lens<AppState, InboxFilter>
    get() = lens(
    { parent ->
        parent.inboxFilter
    },
    { parent, value ->
        parent.copy(inboxFilter = value)
    }
)

/**
 * Approve and decline results live in separate maps keyed by ApprovalId. Nothing here stops one id
 * from having an entry in both. The setter swaps the whole map.
 */
val S.approvalApprove: Lens<AppState, Map<ApprovalId, State<ApiError, Unit>>>
    get() = lens(
    { parent ->
        parent.approvalApprove
    },
    { parent, value ->
        parent.copy(approvalApprove = value)
    }
)

/**
 * Counterpart of approvalApprove. Writing here never touches that map, so both must be cleared
 * separately if an id should leave both.
 */
val S.declineApprove: Lens<AppState, Map<ApprovalId, State<ApiError, Unit>>>
    get() = lens(
    { parent ->
        parent.declineApprove
    },
    { parent, value ->
        parent.copy(declineApprove = value)
    }
)

/**
 * Optional, so having no count request is an allowed result.
 */
val S.pendingCount: Optional<AppState, State<ApiError, PendingCount>>
    get() = optional(
    { parent ->
        parent.pendingCount
    },
    { parent, value ->
        parent.copy(pendingCount = value)
    }
)

/**
 * Optional, so having no firebase state is an allowed result.
 */
val S.firebaseState: Optional<AppState, FirebaseState>
    get() = optional(
    { parent ->
        parent.firebaseState
    },
    { parent, value ->
        parent.copy(firebaseState = value)
    }
)

/**
 * One subscription state per FirebaseToken. An entry for an earlier token stays until it is
 * removed from the map.
 */
val S.notificationSubscribe: Lens<AppState, Map<FirebaseToken, State<ApiError, Unit>>>
    get() = lens(
    { parent ->
        parent.notificationSubscribe
    },
    { parent, value ->
        parent.copy(notificationSubscribe = value)
    }
)

val S.activityDetail: Lens<AppState, Map<ActivityID, State<ApiError, ActivityDetailResponse>>>
    get() = lens(
    { parent ->
        parent.activityDetail
    },
    { parent, value ->
        parent.copy(activityDetail = value)
    }
)

/**
 * Keyed by ActivityID, but each state's success value is a DemandId, not an activity. The setter
 * replaces the whole map, so put single entries into the current map.
 */
val S.deleteActivity: Lens<AppState, Map<ActivityID, State<ApiError, DemandId>>>
    get() = lens(
    { parent ->
        parent.deleteActivity
    },
    { parent, value ->
        parent.copy(deleteActivity = value)
    }
)

/**
 * Same shape as deleteActivity: keyed by ActivityID, with a DemandId as the success value. It is a
 * separate field, so writing one map never changes the other.
 */
val S.editActivity: Lens<AppState, Map<ActivityID, State<ApiError, DemandId>>>
    get() = lens(
    { parent ->
        parent.editActivity
    },
    { parent, value ->
        parent.copy(editActivity = value)
    }
)

/**
 * The flag and the id list are replaced together as one Pair. To change only one half, copy the
 * current pair, for example current.copy(first = true), so the list is kept.
 */
val S.newRequests: Lens<AppState, Pair<Boolean, List<DemandId>>>
    get() = lens(
    { parent ->
        parent.newRequests
    },
    { parent, value ->
        parent.copy(newRequests = value)
    }
)

/**
 * Each distinct Query has its own NetworkData entry, so results for different queries don't
 * overwrite each other. The setter replaces the whole map.
 */
val S.users: Lens<AppState, Map<Query, NetworkData<List<User>>>>
    get() = lens(
    { parent ->
        parent.users
    },
    { parent, value ->
        parent.copy(users = value)
    }
)

/**
 * Keyed by RegistrationDocument, with one lookup state per document. Add entries to the current
 * map rather than writing a new one.
 */
val S.documents: Lens<AppState, Map<RegistrationDocument, NetworkData<List<User>>>>
    get() = lens(
    { parent ->
        parent.documents
    },
    { parent, value ->
        parent.copy(documents = value)
    }
)

/**
 * A Lens, so the account state is always present. A new request's state replaces the previous one.
 */
val S.userAccount: Lens<AppState, NetworkData<UserAccount>>
    get() = lens(
    { parent ->
        parent.userAccount
    },
    { parent, value ->
        parent.copy(userAccount = value)
    }
)

/**
 * One profile load per UserId. The setter replaces the whole map, so loads for other users survive
 * only if the current map is kept.
 */
val S.userProfile: Lens<AppState, Map<UserId, NetworkData<app.core.user.UserProfile>>>
    get() = lens(
    { parent ->
        parent.userProfile
    },
    { parent, value ->
        parent.copy(userProfile = value)
    }
)

/**
 * Per-user superiors, with the same whole-map replacement rule as userProfile.
 */
val S.superiors: Lens<AppState, Map<UserId, NetworkData<Superiors>>>
    get() = lens(
    { parent ->
        parent.superiors
    },
    { parent, value ->
        parent.copy(superiors = value)
    }
)

/**
 * One shared slot, so two overlapping updates overwrite each other's state.
 */
val S.putUser: Lens<AppState, NetworkData<Unit>>
    get() = lens(
    { parent ->
        parent.putUser
    },
    { parent, value ->
        parent.copy(putUser = value)
    }
)

/**
 * One shared slot, with the same overwrite rule as putUser.
 */
val S.createUser: Lens<AppState, NetworkData<Unit>>
    get() = lens(
    { parent ->
        parent.createUser
    },
    { parent, value ->
        parent.copy(createUser = value)
    }
)

/**
 * Declared with api.Error, not the ApiError that every other State field here uses. Values written
 * through it must carry that error type.
 */
val S.encodeDocumentImage: Optional<AppState, State<api.Error, Unit>>
    get() = optional(
    { parent ->
        parent.encodeDocumentImage
    },
    { parent, value ->
        parent.copy(encodeDocumentImage = value)
    }
)

/**
 * A single slot, not a map, so a new identification result replaces the previous one.
 */
val S.clockingFaceIdentify: Lens<AppState, NetworkData<UserId>>
    get() = lens(
    { parent ->
        parent.clockingFaceIdentify
    },
    { parent, value ->
        parent.copy(clockingFaceIdentify = value)
    }
)

/**
 * A single slot; each new processing state overwrites the last.
 */
val S.documentProcess: Lens<AppState, NetworkData<DocumentPageWithNormalizedImage>>
    get() = lens(
    { parent ->
        parent.documentProcess
    },
    { parent, value ->
        parent.copy(documentProcess = value)
    }
)

/**
 * A single Lens slot; the latest write wins.
 */
val S.serverVersion: Lens<AppState, NetworkData<Version>>
    get() = lens(
    { parent ->
        parent.serverVersion
    },
    { parent, value ->
        parent.copy(serverVersion = value)
    }
)

/**
 * Optional, so having no country selected is an allowed result.
 */
val S.persistentSelectedDocumentAdviceCountry: Optional<AppState, DocumentAdviceCountry>
    get() = optional(
    { parent ->
        parent.persistentSelectedDocumentAdviceCountry
    },
    { parent, value ->
        parent.copy(persistentSelectedDocumentAdviceCountry = value)
    }
)

/**
 * Per-user state, keyed by UserId. The setter swaps the whole map.
 */
val S.userState: Lens<AppState, Map<UserId, NetworkData<UserState>>>
    get() = lens(
    { parent ->
        parent.userState
    },
    { parent, value ->
        parent.copy(userState = value)
    }
)

/**
 * Per-user category lists, keyed by UserId. The setter swaps the whole map.
 */
val S.userCategories: Lens<AppState, Map<UserId, NetworkData<List<EventCategory>>>>
    get() = lens(
    { parent ->
        parent.userCategories
    },
    { parent, value ->
        parent.copy(userCategories = value)
    }
)

/**
 * A single slot; each new OCR state overwrites the last.
 */
val S.documentOcr: Lens<AppState, NetworkData<DocumentOcrData>>
    get() = lens(
    { parent ->
        parent.documentOcr
    },
    { parent, value ->
        parent.copy(documentOcr = value)
    }
)

/**
 * Accesses [AppState]s property [uuid] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.uuid: Lens<A, String> get() = compose(this, S.uuid)

/**
 * Accesses [AppState]s property [location] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.location: Optional<A, Location> get() = compose(this, S.location)

/**
 * Accesses [AppState]s property [persistableLoginData] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.persistableLoginData: Optional<A, PersistableLoginData> get() = compose(this, S.persistableLoginData)

/**
 * Accesses [AppState]s property [login] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.login: Optional<A, Login> get() = compose(this, S.login)

/**
 * Accesses [AppState]s property [persistableUserData] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.persistableUserData: Optional<A, UserData> get() = compose(this, S.persistableUserData)

/**
 * Accesses [AppState]s property [userData] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.userData: Optional<A, State<ApiError, UserDataResponse>> get() = compose(this, S.userData)

/**
 * Accesses [AppState]s property [allEventCategoriesResult] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.allEventCategoriesResult: Optional<A, State<ApiError, GetAllEventsResponse>> get() = compose(this, S.allEventCategoriesResult)

/**
 * Accesses [AppState]s property [newEvent] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.newEvent: Optional<A, NewEvent> get() = compose(this, S.newEvent)

/**
 * Accesses [AppState]s property [clockingNewEvent] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.clockingNewEvent: Lens<A, Map<UserId, NewEvent>> get() = compose(this, S.clockingNewEvent)

/**
 * Accesses [AppState]s property [latestEventsResult] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.latestEventsResult: Optional<A, State<ApiError, LatestEventsResponse>> get() = compose(this, S.latestEventsResult)

/**
 * Accesses [AppState]s property [currentEventResult] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.currentEventResult: Optional<A, State<ApiError, CurrentEventResponse>> get() = compose(this, S.currentEventResult)

/**
 * Accesses [AppState]s property [summaryReport] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.summaryReport: Optional<A, SummaryReport> get() = compose(this, S.summaryReport)

/**
 * Accesses [AppState]s property [summaryReportNew] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.summaryReportNew: Optional<A, SummaryReports> get() = compose(this, S.summaryReportNew)

/**
 * Accesses [AppState]s property [activitiesReport] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.activitiesReport: Optional<A, ActivitiesReport> get() = compose(this, S.activitiesReport)

/**
 * Accesses [AppState]s property [demandsSummary] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.demandsSummary: Optional<A, State<ApiError, DemandsResponse>> get() = compose(this, S.demandsSummary)

/**
 * Accesses [AppState]s property [eventMyCategories] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.eventMyCategories: Optional<A, State<ApiError, EventGroupsResponse>> get() = compose(this, S.eventMyCategories)

/**
 * Accesses [AppState]s property [demandDetail] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.demandDetail: Optional<A, DemandDetailData> get() = compose(this, S.demandDetail)

/**
 * Accesses [AppState]s property [inbox] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.inbox: Optional<A, ApprovalData> get() = compose(this, S.inbox)

/**
 * Accesses [AppState]s property [workDays] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.workDays: Optional<A, State<ApiError, WorkDaysResponse>> get() = compose(this, S.workDays)

/**
 * Accesses [AppState]s property [preferences] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.preferences: Optional<A, State<ApiError, PreferencesResponse>> get() = compose(this, S.preferences)

/**
 * Accesses [AppState]s property [persistentPreferences] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.persistentPreferences: Optional<A, Preferences> get() = compose(this, S.persistentPreferences)

/**
 * Accesses [AppState]s property [settings] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.settings: Optional<A, NetworkData<Settings>> get() = compose(this, S.settings)

/**
 * Accesses [AppState]s property [passwordCheck] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.passwordCheck: Optional<A, NetworkData<Unit>> get() = compose(this, S.passwordCheck)

/**
 * Accesses [AppState]s property [password] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.password: Optional<A, String> get() = compose(this, S.password)

/**
 * Accesses [AppState]s property [persistableSettings] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.persistableSettings: Optional<A, Settings> get() = compose(this, S.persistableSettings)

/**
 * Accesses [AppState]s property [createDemand] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.createDemand: Optional<A, State<ApiError, DemandDetail>> get() = compose(this, S.createDemand)

/**
 * Accesses [AppState]s property [deleteDemand] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.deleteDemand: Lens<A, Map<DemandId, State<ApiError, Unit>>> get() = compose(this, S.deleteDemand)

/**
 * Accesses [AppState]s property [editDemand] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.editDemand: Lens<A, Map<DemandId, State<ApiError, DemandDetail>>> get() = compose(this, S.editDemand)

/**
 * Accesses [AppState]s property [editUpdateDemand] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.editUpdateDemand: Lens<A, Map<DemandId, State<ApiError, DemandDetail>>> get() = compose(this, S.editUpdateDemand)

/**
 * Accesses [AppState]s property [inboxFilter] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.inboxFilter: Lens<A, InboxFilter> get() = compose(this, S.inboxFilter)

/**
 * Accesses [AppState]s property [approvalApprove] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.approvalApprove: Lens<A, Map<ApprovalId, State<ApiError, Unit>>> get() = compose(this, S.approvalApprove)

/**
 * Accesses [AppState]s property [declineApprove] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.declineApprove: Lens<A, Map<ApprovalId, State<ApiError, Unit>>> get() = compose(this, S.declineApprove)

/**
 * Accesses [AppState]s property [pendingCount] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.pendingCount: Optional<A, State<ApiError, PendingCount>> get() = compose(this, S.pendingCount)

/**
 * Accesses [AppState]s property [firebaseState] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.firebaseState: Optional<A, FirebaseState> get() = compose(this, S.firebaseState)

/**
 * Accesses [AppState]s property [notificationSubscribe] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.notificationSubscribe: Lens<A, Map<FirebaseToken, State<ApiError, Unit>>> get() = compose(this, S.notificationSubscribe)

/**
 * Accesses [AppState]s property [activityDetail] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.activityDetail: Lens<A, Map<ActivityID, State<ApiError, ActivityDetailResponse>>> get() = compose(this, S.activityDetail)

/**
 * Accesses [AppState]s property [deleteActivity] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.deleteActivity: Lens<A, Map<ActivityID, State<ApiError, DemandId>>> get() = compose(this, S.deleteActivity)

/**
 * Accesses [AppState]s property [editActivity] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.editActivity: Lens<A, Map<ActivityID, State<ApiError, DemandId>>> get() = compose(this, S.editActivity)

/**
 * Accesses [AppState]s property [newRequests] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.newRequests: Lens<A, Pair<Boolean, List<DemandId>>> get() = compose(this, S.newRequests)

/**
 * Accesses [AppState]s property [users] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.users: Lens<A, Map<Query, NetworkData<List<User>>>> get() = compose(this, S.users)

/**
 * Accesses [AppState]s property [documents] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.documents: Lens<A, Map<RegistrationDocument, NetworkData<List<User>>>> get() = compose(this, S.documents)

/**
 * Accesses [AppState]s property [userAccount] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.userAccount: Lens<A, NetworkData<UserAccount>> get() = compose(this, S.userAccount)

/**
 * Accesses [AppState]s property [userProfile] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.userProfile: Lens<A, Map<UserId, NetworkData<app.core.user.UserProfile>>> get() = compose(this, S.userProfile)

/**
 * Accesses [AppState]s property [superiors] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.superiors: Lens<A, Map<UserId, NetworkData<Superiors>>> get() = compose(this, S.superiors)

/**
 * Accesses [AppState]s property [putUser] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.putUser: Lens<A, NetworkData<Unit>> get() = compose(this, S.putUser)

/**
 * Accesses [AppState]s property [createUser] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.createUser: Lens<A, NetworkData<Unit>> get() = compose(this, S.createUser)

/**
 * Accesses [AppState]s property [encodeDocumentImage] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.encodeDocumentImage: Optional<A, State<api.Error, Unit>> get() = compose(this, S.encodeDocumentImage)

/**
 * Accesses [AppState]s property [clockingFaceIdentify] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.clockingFaceIdentify: Lens<A, NetworkData<UserId>> get() = compose(this, S.clockingFaceIdentify)

/**
 * Accesses [AppState]s property [documentProcess] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.documentProcess: Lens<A, NetworkData<DocumentPageWithNormalizedImage>> get() = compose(this, S.documentProcess)

/**
 * Accesses [AppState]s property [serverVersion] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.serverVersion: Lens<A, NetworkData<Version>> get() = compose(this, S.serverVersion)

/**
 * Accesses [AppState]s property [persistentSelectedDocumentAdviceCountry] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.persistentSelectedDocumentAdviceCountry: Optional<A, DocumentAdviceCountry> get() = compose(this, S.persistentSelectedDocumentAdviceCountry)

/**
 * Accesses [AppState]s property [userState] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.userState: Lens<A, Map<UserId, NetworkData<UserState>>> get() = compose(this, S.userState)

/**
 * Accesses [AppState]s property [userCategories] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.userCategories: Lens<A, Map<UserId, NetworkData<List<EventCategory>>>> get() = compose(this, S.userCategories)

/**
 * Accesses [AppState]s property [documentOcr] by applying the passed [lens].
 */
val <A> Lens<A, AppState>.documentOcr: Lens<A, NetworkData<DocumentOcrData>> get() = compose(this, S.documentOcr)

/**
 * Accesses [AppState]s property [uuid] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.uuid: Optional<A, String> get() = compose(this, S.uuid)

/**
 * Accesses [AppState]s property [location] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.location: Optional<A, Location> get() = compose(this, S.location)

/**
 * Accesses [AppState]s property [persistableLoginData] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.persistableLoginData: Optional<A, PersistableLoginData> get() = compose(this, S.persistableLoginData)

/**
 * Accesses [AppState]s property [login] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.login: Optional<A, Login> get() = compose(this, S.login)

/**
 * Accesses [AppState]s property [persistableUserData] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.persistableUserData: Optional<A, UserData> get() = compose(this, S.persistableUserData)

/**
 * Accesses [AppState]s property [userData] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.userData: Optional<A, State<ApiError, UserDataResponse>> get() = compose(this, S.userData)

/**
 * Accesses [AppState]s property [allEventCategoriesResult] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.allEventCategoriesResult: Optional<A, State<ApiError, GetAllEventsResponse>> get() = compose(this, S.allEventCategoriesResult)

/**
 * Accesses [AppState]s property [newEvent] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.newEvent: Optional<A, NewEvent> get() = compose(this, S.newEvent)

/**
 * Accesses [AppState]s property [clockingNewEvent] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.clockingNewEvent: Optional<A, Map<UserId, NewEvent>> get() = compose(this, S.clockingNewEvent)

/**
 * Accesses [AppState]s property [latestEventsResult] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.latestEventsResult: Optional<A, State<ApiError, LatestEventsResponse>> get() = compose(this, S.latestEventsResult)

/**
 * Accesses [AppState]s property [currentEventResult] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.currentEventResult: Optional<A, State<ApiError, CurrentEventResponse>> get() = compose(this, S.currentEventResult)

/**
 * Accesses [AppState]s property [summaryReport] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.summaryReport: Optional<A, SummaryReport> get() = compose(this, S.summaryReport)

/**
 * Accesses [AppState]s property [summaryReportNew] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.summaryReportNew: Optional<A, SummaryReports> get() = compose(this, S.summaryReportNew)

/**
 * Accesses [AppState]s property [activitiesReport] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.activitiesReport: Optional<A, ActivitiesReport> get() = compose(this, S.activitiesReport)

/**
 * Accesses [AppState]s property [demandsSummary] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.demandsSummary: Optional<A, State<ApiError, DemandsResponse>> get() = compose(this, S.demandsSummary)

/**
 * Accesses [AppState]s property [eventMyCategories] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.eventMyCategories: Optional<A, State<ApiError, EventGroupsResponse>> get() = compose(this, S.eventMyCategories)

/**
 * Accesses [AppState]s property [demandDetail] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.demandDetail: Optional<A, DemandDetailData> get() = compose(this, S.demandDetail)

/**
 * Accesses [AppState]s property [inbox] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.inbox: Optional<A, ApprovalData> get() = compose(this, S.inbox)

/**
 * Accesses [AppState]s property [workDays] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.workDays: Optional<A, State<ApiError, WorkDaysResponse>> get() = compose(this, S.workDays)

/**
 * Accesses [AppState]s property [preferences] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.preferences: Optional<A, State<ApiError, PreferencesResponse>> get() = compose(this, S.preferences)

/**
 * Accesses [AppState]s property [persistentPreferences] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.persistentPreferences: Optional<A, Preferences> get() = compose(this, S.persistentPreferences)

/**
 * Accesses [AppState]s property [settings] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.settings: Optional<A, NetworkData<Settings>> get() = compose(this, S.settings)

/**
 * Accesses [AppState]s property [passwordCheck] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.passwordCheck: Optional<A, NetworkData<Unit>> get() = compose(this, S.passwordCheck)

/**
 * Accesses [AppState]s property [password] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.password: Optional<A, String> get() = compose(this, S.password)

/**
 * Accesses [AppState]s property [persistableSettings] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.persistableSettings: Optional<A, Settings> get() = compose(this, S.persistableSettings)

/**
 * Accesses [AppState]s property [createDemand] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.createDemand: Optional<A, State<ApiError, DemandDetail>> get() = compose(this, S.createDemand)

/**
 * Accesses [AppState]s property [deleteDemand] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.deleteDemand: Optional<A, Map<DemandId, State<ApiError, Unit>>> get() = compose(this, S.deleteDemand)

/**
 * Accesses [AppState]s property [editDemand] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.editDemand: Optional<A, Map<DemandId, State<ApiError, DemandDetail>>> get() = compose(this, S.editDemand)

/**
 * Accesses [AppState]s property [editUpdateDemand] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.editUpdateDemand: Optional<A, Map<DemandId, State<ApiError, DemandDetail>>> get() = compose(this, S.editUpdateDemand)

/**
 * Accesses [AppState]s property [inboxFilter] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.inboxFilter: Optional<A, InboxFilter> get() = compose(this, S.inboxFilter)

/**
 * Accesses [AppState]s property [approvalApprove] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.approvalApprove: Optional<A, Map<ApprovalId, State<ApiError, Unit>>> get() = compose(this, S.approvalApprove)

/**
 * Accesses [AppState]s property [declineApprove] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.declineApprove: Optional<A, Map<ApprovalId, State<ApiError, Unit>>> get() = compose(this, S.declineApprove)

/**
 * Accesses [AppState]s property [pendingCount] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.pendingCount: Optional<A, State<ApiError, PendingCount>> get() = compose(this, S.pendingCount)

/**
 * Accesses [AppState]s property [firebaseState] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.firebaseState: Optional<A, FirebaseState> get() = compose(this, S.firebaseState)

/**
 * Accesses [AppState]s property [notificationSubscribe] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.notificationSubscribe: Optional<A, Map<FirebaseToken, State<ApiError, Unit>>> get() = compose(this, S.notificationSubscribe)

/**
 * Accesses [AppState]s property [activityDetail] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.activityDetail: Optional<A, Map<ActivityID, State<ApiError, ActivityDetailResponse>>> get() = compose(this, S.activityDetail)

/**
 * Accesses [AppState]s property [deleteActivity] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.deleteActivity: Optional<A, Map<ActivityID, State<ApiError, DemandId>>> get() = compose(this, S.deleteActivity)

/**
 * Accesses [AppState]s property [editActivity] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.editActivity: Optional<A, Map<ActivityID, State<ApiError, DemandId>>> get() = compose(this, S.editActivity)

/**
 * Accesses [AppState]s property [newRequests] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.newRequests: Optional<A, Pair<Boolean, List<DemandId>>> get() = compose(this, S.newRequests)

/**
 * Accesses [AppState]s property [users] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.users: Optional<A, Map<Query, NetworkData<List<User>>>> get() = compose(this, S.users)

/**
 * Accesses [AppState]s property [documents] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.documents: Optional<A, Map<RegistrationDocument, NetworkData<List<User>>>> get() = compose(this, S.documents)

/**
 * Accesses [AppState]s property [userAccount] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.userAccount: Optional<A, NetworkData<UserAccount>> get() = compose(this, S.userAccount)

/**
 * Accesses [AppState]s property [userProfile] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.userProfile: Optional<A, Map<UserId, NetworkData<app.core.user.UserProfile>>> get() = compose(this, S.userProfile)

/**
 * Accesses [AppState]s property [superiors] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.superiors: Optional<A, Map<UserId, NetworkData<Superiors>>> get() = compose(this, S.superiors)

/**
 * Accesses [AppState]s property [putUser] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.putUser: Optional<A, NetworkData<Unit>> get() = compose(this, S.putUser)

/**
 * Accesses [AppState]s property [createUser] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.createUser: Optional<A, NetworkData<Unit>> get() = compose(this, S.createUser)

/**
 * Accesses [AppState]s property [encodeDocumentImage] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.encodeDocumentImage: Optional<A, State<api.Error, Unit>> get() = compose(this, S.encodeDocumentImage)

/**
 * Accesses [AppState]s property [clockingFaceIdentify] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.clockingFaceIdentify: Optional<A, NetworkData<UserId>> get() = compose(this, S.clockingFaceIdentify)

/**
 * Accesses [AppState]s property [documentProcess] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.documentProcess: Optional<A, NetworkData<DocumentPageWithNormalizedImage>> get() = compose(this, S.documentProcess)

/**
 * Accesses [AppState]s property [serverVersion] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.serverVersion: Optional<A, NetworkData<Version>> get() = compose(this, S.serverVersion)

/**
 * Accesses [AppState]s property [persistentSelectedDocumentAdviceCountry] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.persistentSelectedDocumentAdviceCountry: Optional<A, DocumentAdviceCountry> get() = compose(this, S.persistentSelectedDocumentAdviceCountry)

/**
 * Accesses [AppState]s property [userState] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.userState: Optional<A, Map<UserId, NetworkData<UserState>>> get() = compose(this, S.userState)

/**
 * Accesses [AppState]s property [userCategories] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.userCategories: Optional<A, Map<UserId, NetworkData<List<EventCategory>>>> get() = compose(this, S.userCategories)

/**
 * Accesses [AppState]s property [documentOcr] by applying the passed [optional].
 */
val <A> Optional<A, AppState>.documentOcr: Optional<A, NetworkData<DocumentOcrData>> get() = compose(this, S.documentOcr)
