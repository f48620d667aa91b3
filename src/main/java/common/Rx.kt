/*
 * Helpers over NetworkData. Observable maps reduce a keyed map to its first Loading or Failure
 * entry, and safe casts pull out a value or failure, or null.
 */
package common

import api.ApiError
import rx.Observable
import rx.Subscription
import state.NetworkData

fun <A, B> Observable<Map<A, NetworkData<B>>>.firstLoading(): Observable<NetworkData<B>> {
    // The first match follows the map's iteration order. An empty map, or one with no match, gives
    // NetworkData.Null.
    return map { map ->
        map.values
            .firstOrNull { it is NetworkData.Loading } ?: NetworkData.Null
    }
}

fun <A, B> Observable<Map<A, NetworkData<B>>>.firstFailure(): Observable<NetworkData<B>> {
    return map { map ->
        map.values
            .firstOrNull { it is NetworkData.Failure } ?: NetworkData.Null
    }
}

/**
 * take(1) makes f run at most once, after which the subscription completes.
 */
fun <A> Observable<A>.takeOne(f: (A) -> Unit): Subscription =
    take(1)
        .subscribe { f(it) }

fun <V> NetworkData<out V>.getValueOrNull(): V? =
    (this as? NetworkData.Value<V>)?.value

fun <V> NetworkData<out V>.getFailureOrNull(): NetworkData.Failure? =
    (this as? NetworkData.Failure)

fun <V, A> NetworkData<out V>?.ifValue(f: (V) -> A): A? =
    this?.getValueOrNull()?.let(f)

fun <V, A> NetworkData<out V>?.ifFailure(f: (ApiError) -> A): A? =
    (this as? NetworkData.Failure)?.let { f(it.value) }

/**
 * The JvmName is needed because the getter's default JVM name, getFailureOrNull, would clash with
 * the function above.
 */
val NetworkData<*>.failureOrNull @JvmName("failureOf") get() = getFailureOrNull()

val <V> NetworkData<V>?.valueOrNull: V? @JvmName("valueOf") get() = this?.getValueOrNull()
