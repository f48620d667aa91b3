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

var firebaseAnalytics: FirebaseAnalytics? = null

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
 * Serialized, so send may be called from several threads without overlapping onNext calls.
 */
private val appInbox: SerializedSubject<Msg, Msg> = PublishSubject.create<Msg>().toSerialized()

/**
 * Casts to App, so this throws ClassCastException if the application is another class.
 */
infix fun View.send(event: Msg) = (this.getActivity().application as App).send(event)

fun Context.send(event: Msg) = (this.applicationContext as App).send(event)

fun Activity.send(event: Msg) = (this.application as App).send(event)


val View.state: App
    get() = this.getActivity().application as App

val Context.state: App
    get() = this.applicationContext as App

/**
 * Read-only view of the state; a new subscriber first gets the latest value.
 */
val appState: Observable<AppState> = privateAppState

// no-op debug logging hooks
fun bga(log: String = ""): Unit {
}

fun logCrashlytics(throwable: Throwable) = FirebaseCrashlytics.getInstance(). recordException(throwable)

fun String.logToCrashlytics() = FirebaseCrashlytics.getInstance().log(this)

/**
 * Returns the receiver unchanged, so calls can be chained in without effect.
 */
fun <A> A.bg(log: String? = "") = this

fun <A> A.bg() = this

fun <A> bg(log: A) {
}


fun send(m: Msg): Unit = appInbox.onNext(m)

/**
 * Gives null when the key is absent.
 */
inline fun <reified A> SharedPreferences.getFromJson(key: String) = getString(key, null)
        ?.let { gson.fromJson(it, A::class.java) }

fun <A> SharedPreferences.putAsJson(key: String, value: A) = putString (key, gson.toJson(value))

/**
 * commit() writes synchronously and returns whether it succeeded.
 */
fun SharedPreferences.remove(key: String) = edit().remove(key).commit()

fun SharedPreferences.getString(key: String) = getString(key, null)

fun SharedPreferences.putString(key: String, value: String) = edit().putString(key, value).commit()

/**
 * A read or parse failure is recorded and yields null. The result is null only when both url and
 * login are missing.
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

fun SharedPreferences.putLogin(login: Login?): Unit {
    // Two separate commits. A null value removes the key, so a null login, or a response that is
    // not State.Value, clears both entries.
    edit().putString(urlKey, login?.url?.toString()).commit()
    edit().putString(loginKey, (login?.loginResponse as? State.Value)?.let { gson.toJson(it.value) }).commit()
}
