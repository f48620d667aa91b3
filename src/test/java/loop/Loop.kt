package loop

import api.ApiError
import api.addHttpAndSuffix
import api.apiary
import app.AppState
import app.Device
import app.LoginData
import app.Msg
import app.updateApp
import app_state.AuthenticationMsg
import functional.IO
import functional.Result
import functional.rem
import functional.runAsync
import harness.AppDriver
import http.Http
import http.performHttp
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Response
import org.robolectric.RuntimeEnvironment
import rx.Observer
import state.State
import units.Timestamp
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Drives updateApp as App's loop joins it: each message is reduced with the clock, performHttp and
 * the application context, the IO runs through runAsync, and the messages it sends are reduced in
 * turn until no IO is left. The client does what App's interceptor does: the placeholder base URL
 * goes to the logged-in server, with the bearer of the login held in [state].
 */
class Loop(@Volatile var state: AppState = AppState(uuid = "loop-device")) {
    init { AppDriver.server }

    /** Every message reduced, in order, with the state it left. */
    val seen = mutableListOf<Pair<Msg, AppState>>()
    private val inbox = LinkedBlockingQueue<Msg>()
    private val pending = AtomicInteger()
    private val context = RuntimeEnvironment.getApplication()

    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val login = state.login
        val bearer = (login?.loginResponse as? State.Value)?.value?.bearer
        chain.proceed(chain.request().newBuilder()
            .url(chain.request().url.toString().replace("$apiary/", login?.url ?: "$apiary/"))
            .apply { if (bearer != null) header("Authorization", "Bearer ${bearer.value}") }
            .build())
    }.build()
    var http: (Http) -> Result<ApiError, Response> = ::performHttp % client

    /** Reduces the messages; with [drain] also everything their IO sends back. */
    fun send(vararg msgs: Msg, drain: Boolean = true): Loop {
        msgs.forEach(::reduce)
        if (drain) drain()
        return this
    }

    fun drain() {
        var quietSince = System.currentTimeMillis()
        // A message is queued before its IO counts as done, so no pending IO and no queued message
        // means the loop is quiet.
        while (pending.get() > 0 || inbox.isNotEmpty()) {
            val msg = inbox.poll(20, TimeUnit.MILLISECONDS)
            if (msg != null) reduce(msg).also { quietSince = System.currentTimeMillis() }
            else if (System.currentTimeMillis() - quietSince > 30_000) throw AssertionError("An IO sent no message; seen: ${seen.map { it.first }}")
        }
    }

    /** Types the company domain, verifies it and logs in, as the login screen sends it. */
    fun login(email: String, password: String, domain: String = "acme", suffix: String = ".timeclock.example"): Loop {
        val url = domain.addHttpAndSuffix(suffix)
        send(AuthenticationMsg.UrlChanged(url), AuthenticationMsg.VerifyUrl(url.toHttpUrl()))
        return send(AuthenticationMsg.SendLogin(LoginData(email, password, Device(state.uuid, "Robolectric")), domain, suffix))
    }

    private fun reduce(msg: Msg) {
        val (next, io) = updateApp({ Timestamp(Date().time) }, http, state, msg, context)
        state = next
        seen += msg to next
        if (io is IO.None) return
        pending.incrementAndGet()
        // An Actions IO gets an end marker, so its end is known also when it sends nothing.
        runAsync(if (io is IO.Actions) IO.Actions { io.runs() + End } else io, object : Observer<Msg> {
            override fun onNext(m: Msg) {
                if (m !== End) inbox.put(m)
                if (m === End || io !is IO.Actions) pending.decrementAndGet()
            }
            override fun onError(e: Throwable) = Unit
            override fun onCompleted() = Unit
        }, http)
    }

    private object End : Msg
}
