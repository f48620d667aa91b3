/*
 * Holds the app-wide state store and the HTTP plumbing around it. Every send variant pushes a
 * message into one serialized inbox. onCreate starts eventLoop with that inbox, the
 * privateAppState subject, a state rebuilt from shared preferences, updateApp as the update
 * function, and an effect runner bound to httpClient. Slices of the state are exposed through
 * select, and onCreate subscribes to several of them to write them back to preferences, which
 * initialAppState reads on the next start. httpClient reads the current login from the same state
 * on each request to rewrite URLs and attach the bearer token.
 */
package app

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import api.gson
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.android.getActivity
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import state.State
import android.app.Activity
import android.app.Application
import android.os.Build
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import api.ApiError
import app.ui.registration.DocumentAdviceCountry
import com.facebook.drawee.backends.pipeline.Fresco
import events.Location
import functional.eventLoop
import functional.filterNotNull
import functional.rem
import functional.runAsync
import functional.select
import http.performHttp
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import reports.ActivityID
import state.NetworkData
import state.getValueOrNull
import units.Timestamp
import units.approval.ApprovalId
import units.approval.InboxFilter
import units.approval.emptyInboxFilter
import units.user.FirebaseState
import units.user.Preferences
import units.user.UserData
import user.Settings
import user.SettingsMsg

/**
 * Assigned in App.onCreate and null before that, so every caller has to handle null.
 */
var firebaseAnalytics: FirebaseAnalytics? = null

/**
 * Key names for shared preferences; onCreate and initialAppState use string literals with the same
 * values.
 */
private const val loginDataKey = "login_data"
private const val loginDataKey_v1 = "login_data_v1"
private const val loginKey = "login_v2"
private const val urlKey = "url"
private const val userDataKey = "user_data"
private const val uuidKey = "uuid"
private const val locationKey = "location"
private const val settingsKey = "settings"
private const val preferencesKey = "preferences"
private const val firebaseStateKey = "firebaseStateKey"

// SHARED PREFERENCES
private const val inboxFilterKey = "inbox_filter"

// SELECTED VALUES
const val selectedDocumentAdviceCountry = "document_advice_country"


// BUSINESS STATE
private val privateAppState: BehaviorSubject<AppState> = BehaviorSubject.create<AppState>()
/**
 * Every send variant ends here. toSerialized lets messages arrive from several threads without
 * their onNext calls overlapping.
 */
private val appInbox: SerializedSubject<Msg, Msg> = PublishSubject.create<Msg>().toSerialized()

/**
 * All three send extensions reach the same App.send. A View goes through its hosting activity's
 * application, and a Context goes through applicationContext.
 */
infix fun View.send(event: Msg) = (this.getActivity().application as App).send(event)

fun Context.send(event: Msg) = (this.applicationContext as App).send(event)

fun Activity.send(event: Msg) = (this.application as App).send(event)


/**
 * Returns the App instance itself, whose select-based properties are the state slices.
 */
val View.state: App
    get() = this.getActivity().application as App

val Context.state: App
    get() = this.applicationContext as App

/**
 * Read-only view of privateAppState. As a BehaviorSubject it replays the latest state to each new
 * subscriber, so late UI subscribers still get the current value.
 */
val appState: Observable<AppState> = privateAppState

// no-op debug logging hooks
fun bga(log: String = ""): Unit {
}

/**
 * Records a non-fatal exception in Crashlytics; getLogin and the persistence fallback in onCreate
 * both report through it.
 */
fun logCrashlytics(throwable: Throwable) = FirebaseCrashlytics.getInstance(). recordException(throwable)

/**
 * Adds the string as a log line to the Crashlytics report.
 */
fun String.logToCrashlytics() = FirebaseCrashlytics.getInstance().log(this)

/**
 * Returns its receiver unchanged, so it can sit inside a call chain.
 */
fun <A> A.bg(log: String? = "") = this

fun <A> A.bg() = this

fun <A> bg(log: A) {
}


/**
 * Same effect as App.send, usable where no Context is at hand.
 */
fun send(m: Msg): Unit = appInbox.onNext(m)

/**
 * Returns null when the key is missing; otherwise the stored JSON is parsed into A with the shared
 * gson instance.
 */
inline fun <reified A> SharedPreferences.getFromJson(key: String) = getString(key, null)
        ?.let { gson.fromJson(it, A::class.java) }

/**
 * putString here resolves to the extension below, so the write is committed synchronously.
 */
fun <A> SharedPreferences.putAsJson(key: String, value: A) = putString (key, gson.toJson(value))

/**
 * commit writes synchronously and returns whether the write succeeded.
 */
fun SharedPreferences.remove(key: String) = edit().remove(key).commit()

fun SharedPreferences.getString(key: String) = getString(key, null)

fun SharedPreferences.putString(key: String, value: String) = edit().putString(key, value).commit()

/**
 * Rebuilds the Login that putLogin wrote. Either part may be missing: with only a URL stored,
 * loginResponse is null, and with neither stored the result is null. Any parse failure is reported
 * to Crashlytics and treated as no login.
 */
fun SharedPreferences.getLogin(): Login? = try {
    val url = getString(urlKey, null)
    val json = getString(loginKey, null)
    val loginResponse = if (json == null) null else State.Value(gson.fromJson(json, LoginResponse::class.java))

    if (url == null && loginResponse == null) null else Login(url, loginResponse = loginResponse)
} catch (e: Throwable) {
    logCrashlytics(e)
    null
}

/**
 * Writes the URL and the login response as two separate commits. A null login, or a loginResponse
 * that is not a State.Value, writes null, which clears that key, so getLogin then sees it as
 * absent.
 */
fun SharedPreferences.putLogin(login: Login?): Unit {
    edit().putString(urlKey, login?.url?.toString()).commit()
    edit().putString(loginKey, (login?.loginResponse as? State.Value)?.let { gson.toJson(it.value) }).commit()
}

/**
 * Application subclass that owns the preferences, the HTTP clients and the state-slice
 * observables, and starts the event loop in onCreate.
 */
class App : Application() {

    /**
     * Plain default preferences; they hold every persisted slice except the encrypted login data.
     */
    private val preferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    /**
     * Built on first use. Below API 23 it throws through error, so each access in this class sits
     * behind an SDK check or a catch.
     */
    private val encryptedPreferences by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val masterKeyAlias = MasterKey
                .Builder(this)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            EncryptedSharedPreferences.create(
                this,
                "encryptedSharedPrefs",
                masterKeyAlias,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } else error("Using encrypted preferences on api < 23")
    }

    /**
     * Carries only a logging interceptor at level NONE, so requests sent with it skip the URL
     * rewriting, header injection and renewal that httpClient adds; it is handed to BearerRenewer.
     */
    val bearerClient: OkHttpClient by lazy {
        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()
    }

    /**
     * Interceptors run in the order they are added: URL rewriting, then BearerRenewer, then
     * logging, so the renewer sees the rewritten request. BearerRenewer gets bearerClient, a check
     * that is true when the stored bearer timestamp is more than one day old (issued 25 hours ago
     * gives true, no login gives false), suppliers of the login URL and the current bearer, and
     * the inbox.
     */
    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Login state is read on every request, so a new login takes effect without
                    // rebuilding the client.
                    val request: Request = chain.request()
                    // Requests to the placeholder base URL are redirected to the logged-in server
                    val newRequest = if (request.url.toString().contains("https://api-mock.timeclock.example")) {
                        // The placeholder prefix, including its trailing slash, is replaced by the
                        // stored login URL and the path is kept, so the login URL must end in a
                        // slash for the path to join correctly.
                        request.newBuilder()
                            .url(
                                request.url.toString().replace(
                                    "https://api-mock.timeclock.example/",
                                    privateAppState.value!!.login?.url ?: request.url.toString()
                                )
                            )
                            .apply {
                                // Authorization is added only when the login response is a loaded
                                // State.Value; in any other state the request goes out without it.
                                val bearer =
                                    (privateAppState.value!!.login?.loginResponse as? State.Value)?.value?.bearer
                                if (bearer != null) addHeader("Authorization", "Bearer ${bearer.value}")
                            }
                            .addHeader(
                                "Language",
                                when (this@App.getLanguage()) {
                                    // cs is sent as cz; the other languages are sent under their
                                    // enum names.
                                    AppLanguage.sk -> "sk"
                                    AppLanguage.cs -> "cz"
                                    AppLanguage.en -> "en"
                                }
                            )
                            .build()
                    } else chain.request()
                    // Requests that do not match the placeholder reach this point unchanged.
                    return chain.proceed(newRequest)
                }
            })
            .addInterceptor(
                BearerRenewer(
                    bearerClient,
                    { (privateAppState.value.login?.loginResponse as? State.Value)?.let { System.currentTimeMillis() - it.value.bearer.timestamp.ms > TimeUnit.DAYS.toMillis(1) } == true },
                    { privateAppState.value.login?.url?.toHttpUrlOrNull() },
                    { privateAppState.value.login?.loginResponse?.getValueOrNull()?.bearer },
                    appInbox
                )
            )
            .callTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .connectTimeout(2, TimeUnit.MINUTES)
            .apply {
                // This second logging interceptor, also at level NONE, is added last, after the
                // renewer.
                val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()

                logging.level = HttpLoggingInterceptor.Level.NONE
                addInterceptor(logging)
            }
            .build()
    }

    /**
     * Pushes onto the same inbox that onCreate passes to eventLoop.
     */
    fun send(e: Msg) {
        appInbox.onNext(e)
    }

    /**
     * Each property is one slice of appState taken through select. The function forms pick a
     * single entry by key.
     */
    val allEventCategories = appState.select { it.allEventCategoriesResult }
    val latestEvents = appState.select { it.latestEventsResult }.filterNotNull()
    val currentEvent = appState.select { it.currentEventResult }.filterNotNull()
    val newEvent = appState.select { it.newEvent }
    val clockingNewEvent = appState.select { it.clockingNewEvent }
    fun clockingNewEvent(userId: UserId) = appState.select { it.clockingNewEvent[userId] }
    val summaryReport = appState.select { it.summaryReport }
    val activitiesReport = appState.select { it.activitiesReport }
    val login = appState.select { it.login }
    val persistentLoginData = appState.select { it.persistableLoginData }
    val persistableUserData = appState.select { it.persistableUserData }
    val uuid = appState.select { it.uuid }
    val location = appState.select { it.location }
    val demandsSummary = appState.select { it.demandsSummary }
    val eventMyCategories = appState.select { it.eventMyCategories }
    val demandDetail = appState.select { it.demandDetail }
    val inbox = appState.select { it.inbox }
    val inboxFilter = appState.select { it.inboxFilter }
    val approvalApprove: rx.Observable<Map<ApprovalId, State<ApiError, Unit>>> = appState.select { it.approvalApprove }
    val pendingCount = appState.select { it.pendingCount }
    val declineApprove: rx.Observable<Map<ApprovalId, State<ApiError, Unit>>> = appState.select { it.declineApprove }
    val createDemand = appState.select { it.createDemand }
    val editDemand = appState.select { it.editDemand }
    val editUpdateDemand = appState.select { it.editUpdateDemand }
    val deleteDemand = appState.select { it.deleteDemand }
    val workDays = appState.select { it.workDays }
    val firebaseState = appState.select { it.firebaseState }
    val notificationSubscribe = appState.select { it.notificationSubscribe }
    val activityDetail = appState.select { it.activityDetail }
    fun activityDetail(activityId: ActivityID) = appState.select { it.activityDetail[activityId] }
    val deleteActivity = appState.select { it.deleteActivity }
    fun deleteActivity(activityId: ActivityID) = appState.select { it.deleteActivity[activityId] }
    val editActivity = appState.select { it.editActivity }
    fun editActivity(activityId: ActivityID) = appState.select { it.editActivity[activityId] }
    val newRequests = appState.select { it.newRequests }
    val userAccount = appState.select { it.userAccount }
    val putUser = appState.select { it.putUser }

    fun userProfile(id: UserId) = appState.select { it.userProfile[id] }
    fun superiors(id: UserId?) = appState.select { it.superiors[id] }

    /**
     * Fresco and analytics are set up first. eventLoop is then started with initialAppState(),
     * before the persistence subscriptions below attach to appState.
     */
    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // runAsync is given the effects, appInbox and performHttp bound to httpClient. updateApp
        // gets the same HTTP function, the clock as a lambda and this App as its Context.
        eventLoop(
            appInbox,
            privateAppState,
            initialAppState(),
            { effects -> runAsync(effects, appInbox, ::performHttp % httpClient) },
            Throwable::printStackTrace,
            { state, msg -> updateApp({ Timestamp(Date().time) }, ::performHttp % httpClient, state, msg, this) }
        )

        // Every login change, including a logout to null, is written by putLogin, and
        // initialAppState reads it back through getLogin.
        login.subscribe { preferences.putLogin(it) }
        inboxFilter.subscribe {
            preferences.putAsJson("inbox_filter", it)
        }
        // A null location removes the key instead of storing JSON null.
        location.subscribe {
            if (it == null) preferences.remove("location") else preferences.putAsJson("location", it)
        }
        // On API 23 and up, login data goes to encrypted preferences. If that write throws, the
        // failure is logged and a reduced copy goes to plain preferences, the same form that older
        // devices always use.
        persistentLoginData.subscribe {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if (it != null) encryptedPreferences.putAsJson("login_data_v1", it)
                    else encryptedPreferences.remove("login_data_v1")
                } catch (e: Throwable) {
                    logCrashlytics(e)
                    // Unencrypted storage drops the last two fields
                    if (it != null) preferences.putAsJson("login_data_v1", it.copy(it.component1(), it.component2(), it.component3(), null, null))
                    else preferences.remove("login_data_v1")
                }
            } else if (it != null) preferences.putAsJson("login_data_v1", it.copy(it.component1(), it.component2(), it.component3(), null, null))
            else preferences.remove("login_data_v1")
        }
        persistableUserData.subscribe {
            if (it != null) preferences.putAsJson("user_data", it)
            else preferences.remove("user_data")
        }
        firebaseState.subscribe {
            if (it != null) preferences.putAsJson("firebaseStateKey", it)
            else preferences.remove("firebaseStateKey")
        }
        appState.select { it.persistentSelectedDocumentAdviceCountry }.subscribe {
            preferences.putAsJson("document_advice_country", it)
        }
        // A loaded settings response becomes an UpdatePersistentSettings message that returns
        // through the inbox; the persisted copy is then saved by the persistableSettings
        // subscription below.
        appState.select { it.settings }.subscribe {
            if (it is NetworkData.Value) send(SettingsMsg.UpdatePersistentSettings(it.value))
        }
        appState.select { it.persistableSettings }.subscribe {
            preferences.putAsJson("settings", it)
        }
        appState.select { it.persistentPreferences }.subscribe {
            preferences.putAsJson("preferences", it)
        }
        appState.select { it.preferences }.subscribe {
            (it as? State.Value)?.value
        }
    }

    /**
     * Each slice is rebuilt from the keys that the onCreate subscriptions write, and an absent key
     * gives null. inboxFilter falls back to emptyInboxFilter. uuid is generated once and stored,
     * so later starts reuse it.
     */
    private fun initialAppState(): AppState = AppState(
        uuid = preferences.getString("uuid") ?: UUID.randomUUID().toString().also { preferences.putString("uuid", it) },
        location = preferences.getString("location", null)?.let { gson.fromJson(it, Location::class.java) },
        persistableLoginData = tryMigratePersistableLoginData(),
        login = preferences.getLogin(),
        persistableUserData = preferences.getString("user_data", null)?.let { gson.fromJson(it, UserData::class.java) },
        inboxFilter = preferences.getString("inbox_filter", null)?.let { gson.fromJson(it, InboxFilter::class.java) } ?: emptyInboxFilter,
        firebaseState = preferences.getString("firebaseStateKey", null)?.let { gson.fromJson(it, FirebaseState::class.java) },
        persistableSettings = preferences.getString("settings", null)?.let { gson.fromJson(it, Settings::class.java) },
        persistentPreferences = try {
            // Only this read catches parse failures, so unreadable stored preferences start as
            // null; the other reads here have no such catch.
            preferences.getString("preferences", null)?.let { gson.fromJson(it, Preferences::class.java) }
        } catch (e: Throwable) {
            null
        },
        persistentSelectedDocumentAdviceCountry = preferences.getString("document_advice_country", null)?.let { gson.fromJson(it, DocumentAdviceCountry::class.java) }
    )

    /**
     * A missing value hits !! and throws, which moves on to the next source. On API 23 and up the
     * trace is: encrypted login_data_v1, then plain login_data_v1, then legacy login_data
     * migrated, then null if all of them fail. Below API 23 the encrypted step is skipped.
     */
    private fun tryMigratePersistableLoginData(): PersistableLoginData? =
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                preferences.getString("login_data_v1", null)?.let { gson.fromJson(it, PersistableLoginData::class.java) }!!
            } else {
                try {
                    encryptedPreferences.getString("login_data_v1", null)?.let { gson.fromJson(it, PersistableLoginData::class.java) }!!
                } catch (e: Throwable) {
                    preferences.getString("login_data_v1", null)?.let { gson.fromJson(it, PersistableLoginData::class.java) }!!
                }
            }
        } catch (e: Throwable) {
            // Fall back to the legacy unencrypted format
            try {
                // The legacy key is removed only after migrate succeeds; the migrated data then
                // enters the initial state and the persistentLoginData subscription stores it
                // under the new key.
                preferences.getString("login_data", null)?.let { gson.fromJson(it, OldPersistableLoginData::class.java) }!!.migrate()
                    .also { preferences.remove("login_data") }
            } catch (e: Throwable) {
                null
            }
        }
}
