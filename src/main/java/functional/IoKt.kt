/*
 * Builds IO values and runs them, and drives a state loop. runAsync runs an IO on RxJava's io
 * scheduler and sends each message it yields to an Observer. eventLoop folds each event into the
 * state with update, passes the returned IO to effects, and emits every new state.
 */
@file:JvmName("IoKt")

package functional

import api.ApiError
import app.Msg
import common.runHttp
import http.Http
import java.util.concurrent.Executors
import json.Json
import kotlin.Pair
import okhttp3.Response
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.schedulers.Schedulers

val noIo: IO = IO.None

fun io(f: () -> Msg): IO = IO.Action(f)

fun ios(f: () -> List<Msg>): IO = IO.Actions(f)

fun <A> httpIo(request: Http, parse: (Json) -> A, message: (Result<ApiError, A>) -> Msg): IO = IO.NetAction(request, parse, message)

fun runAsync(io: IO,
             output: Observer<Msg>,
             http: (Http) -> Result<ApiError, Response>
) {
    when (io) {
        is IO.None -> Unit
        is IO.Action -> {
            // A failing action only prints its stack trace, so no message reaches the output.
            Observable.fromCallable {
                io.run()
            }.subscribeOn(Schedulers.io()).subscribe({
                output.onNext(it)
            }, {
                it.printStackTrace()
            })
        }
        is IO.NetAction<*> -> {
            Observable.fromCallable {
                val value = io.request.runHttp(http, io.parse)
                // The star projection hides the value type, and this cast lets the result go to
                // the message callback.
                io.message.invoke(value as Result<ApiError, Nothing>)
            }.subscribeOn(Schedulers.io()).subscribe({
                output.onNext(it)
            }, {
                it.printStackTrace()
            })
        }
        is IO.Actions -> {
            Observable.fromCallable {
                io.runs()
            }.subscribeOn(Schedulers.io()).subscribe({
                // Messages are sent in list order, and only after runs() has returned the whole
                // list.
                it.forEach {
                    output.onNext(it)
                }
            }, {
                it.printStackTrace()
            })
        }
    }
}

fun <Event, State> eventLoop(
        events: Observable<Event>,
        state: Observer<State>,
        init: State,
        effects: (IO) -> Unit,
        errors: (Throwable) -> Unit,
        update: (State, Event) -> Pair<State, IO>): Subscription {
    val observable = events
            .onBackpressureBuffer(128) {
                println("BACKPRESSURE BUFFER")
            }
            .observeOn(
                    Schedulers.from(Executors.newSingleThreadExecutor())
            ).scan(init) { s, m ->
                // a failing update reports the error and keeps the previous state
                try {
                    val (state, io) = update(s, m)
                    effects(io)
                    state
                } catch (e: Throwable) {
                    errors(e)
                    s

                }
            }

    val subscription = observable.subscribe({
        state.onNext(it)
    }, {
        errors(it)
    })
    return subscription
}

/**
 * Returns onValue(), or onError if onValue throws anything.
 */
fun <A> enum(onValue: () -> A, onError: A): A =
        try {
            onValue()
        } catch (t: Throwable) {
            onError
        }
