/*
 * An OkHttp interceptor that renews an old bearer before forwarding a request. The renewal is a
 * blocking POST to the renew endpoint, and the result replaces the request's Authorization header.
 * The renewal Observable is wrapped in defer, so each subscription reads baseUrl and bearer
 * afresh. A renewed bearer is also pushed into the inbox as an UpdateBearer message, so app state
 * picks up the new token.
 */
package app

import api.JSON
import app_state.AuthenticationMsg
import com.google.gson.JsonParser
import functional.asObservable
import json.JsonRoot
import json.get
import json.nullString
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import rx.Observable
import rx.subjects.SerializedSubject
import units.Timestamp

class BearerRenewer(
    val bearerClient: OkHttpClient,
    val isBearerOld: () -> Boolean,
    val baseUrl: () -> HttpUrl?,
    val bearer: () -> Bearer?,
    val inbox: SerializedSubject<Msg, Msg>
) : Interceptor {

    // Requests a fresh bearer; keeps the current one when there is no base url or the response holds none
    private val fingeraBearer: Observable<Bearer?> =
        Observable
            .defer {
                baseUrl()
                    ?.let { url ->
                        bearerClient.newCall(
                            Request.Builder()
                                .url("${url}api/mobile//v0/renew".toHttpUrlOrNull()!!)
                                .addHeader("Authorization", "Bearer ${bearer()?.value}")
                                .apply { post("".toRequestBody(JSON)) }
                                .build()
                        ).execute().body
                            .use { JsonParser().parse(it?.charStream()) }
                            .let { JsonRoot(it)["bearer"].nullString }
                            .let {
                                if (it != null) {
                                    Bearer(it, Timestamp(System.currentTimeMillis()))
                                } else {
                                    bearer()
                                }
                            }
                            .asObservable()
                    }
                    ?: Observable.just(bearer())
            }
            .share()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Any url containing "login" is forwarded untouched, as is every request while isBearerOld
        // returns false.
        return when {
            request.url.toString().contains("login") || !isBearerOld() ->
                chain.proceed(request)

            else ->
                run {
                    // Errors from the renew call, whether network or parsing, turn into the
                    // current bearer. toBlocking().first() holds this interceptor thread until one
                    // value is emitted.
                    val bearer =
                        fingeraBearer
                            .onErrorReturn { bearer() }
                            .toBlocking().first()
                    bearer?.also {
                        inbox.onNext(AuthenticationMsg.UpdateBearer(it))
                    }
                    // The existing Authorization header is removed first so the request carries
                    // exactly one.
                    val renewedRequest =
                        request.newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("Authorization", "Bearer ${bearer?.value}")
                            .build()
                    chain.proceed(renewedRequest)
                }
        }
    }

}
