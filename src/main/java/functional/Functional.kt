/*
 * Supplies shared combinators: operators for partial application on function types, helpers that
 * build, transform and unwrap Result values, checks on State and Update, and RxJava 1 shorthands
 * for subjects and for combining streams. The % operator fixes a function's first argument and -
 * fixes its second. Each one returns a function of the remaining arguments. The Result helpers act
 * on one case and pass the other through as the same object under a cast, so a chain such as
 * either{...}.map{...}.orElse{...} keeps exceptions from escaping.
 */
package functional

import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import state.State
import state.Update
import state.valueOrNull

/**
 * Fixing the only argument gives a thunk, so this(a) runs again each time the thunk is called, not
 * when % is applied.
 */
infix operator fun <A, B> ((A) -> B).rem(a: A): () -> B {
	return { this(a) }
}

/**
 * For a two-argument f, (f % 1)(2) calls f(1, 2); the higher arities below follow the same shape.
 */
infix operator fun <A, B, C> ((A, B) -> C).rem(a: A): (B) -> C {
	return { b: B -> this(a, b) }
}

infix operator fun <A, B, C, D> ((A, B, C) -> D).rem(a: A): (B, C) -> D {
	return { b: B, c: C -> this(a, b, c) }
}

infix operator fun <A, B, C, D, E> ((A, B, C, D) -> E).rem(a: A): (B, C, D) -> E {
	return { b: B, c: C, d: D -> this(a, b, c, d) }
}

infix operator fun <A, B, C, D, E, F> ((A, B, C, D, E) -> F).rem(a: A): (B, C, D, E) -> F {
	return { b: B, c: C, d: D, e: E -> this(a, b, c, d, e) }
}

/**
 * minus fixes the second parameter instead, so (f - 2)(1) calls f(1, 2), and for three arguments
 * the result takes (A, C).
 */
infix operator fun <A, B, C> ((A, B) -> C).minus(b: B): (A) -> C {
	return { a: A -> this(a, b) }
}

infix operator fun <A, B, C, D> ((A, B, C) -> D).minus(b: B): (A, C) -> D {
	return { a: A, c: C -> this(a, b, c) }
}

infix operator fun <A, B, C, D, E> ((A, B, C, D) -> E).minus(b: B): (A, C, D) -> E {
	return { a: A, c: C, d: D -> this(a, b, c, d) }
}

infix operator fun <A, B, C, D, E, F> ((A, B, C, D, E) -> F).minus(b: B): (A, C, D, E) -> F {
	return { a: A, c: C, d: D, e: E -> this(a, b, c, d, e) }
}

inline fun <A> success(value: A) = Result.Success(value)
inline fun <A> failure(value: A) = Result.Failure(value)

/**
 * Any Exception from action is returned as a Failure holding that exception, so
 * this returns Success or Failure.
 */
inline fun <A> either(action: () -> A): Result<Exception, A> {
	try {
		return success(action())
	} catch (e: Exception) {
		return failure(e)
	}

}

/**
 * A Failure is returned as the same object, cast to the new value type, and func is not called.
 */
inline fun <E, V, V2> Result<E, V>.flatMap(func: (V) -> Result<E, V2>): Result<E, V2> =
		when (this) {
			is Result.Success -> func(value)
			is Result.Failure -> this as Result<E, V2>
		}

inline fun <E, V, V2> Result<E, V>.map(func: (V) -> V2): Result<E, V2> =
		when (this) {
			is Result.Success -> Result.Success(func(value))
			is Result.Failure -> this as Result<E, V2>
		}

inline fun <E, V, E2> Result<E, V>.mapError(func: (E) -> E2): Result<E2, V> =
		when (this) {
			is Result.Success -> this as Result<E2, V>
			is Result.Failure -> Result.Failure(func(value))
		}

/**
 * recoverFailure turns any Failure into a Success built by func; createError below does the
 * reverse, turning any Success into a Failure.
 */
inline fun <E, V> Result<E, V>.recoverFailure(func: (E) -> V): Result<E, V> =
		when (this) {
			is Result.Success -> this as Result<E, V>
			is Result.Failure -> Result.Success(func(value))
		}

inline fun <E, V> Result<E, V>.createError(func: (V) -> E): Result<E, V> =
		when (this) {
			is Result.Success -> Result.Failure(func(value))
			is Result.Failure -> this as Result<E, V>
		}


inline fun <E, V, A> Result<E, V>.fold(error: (E) -> A, value: (V) -> A): A =
		when (this) {
			is Result.Success -> value(this.value)
			is Result.Failure -> error(this.value)
		}


/**
 * default is evaluated only on Failure.
 */
inline fun <E, V> Result<E, V>.orElse(default: () -> V): V =
		when (this) {
			is Result.Success -> this.value
			is Result.Failure -> default()
		}

inline fun <A, B, C> Pair<A, B>.mapFirst(f: (A) -> C): Pair<C, B> =
		f(first) to second

inline fun <A, B, C> Pair<A, B>.mapSecond(f: (B) -> C): Pair<A, C> =
		first to f(second)

inline fun <reified A>
		Observable<*>.ofType(): Observable<A> = ofType(A::class.java)

/**
 * Only Update.Running gives false; every other Update gives true.
 */
fun <A> Update<A>.notRunning() =
		when (this) {
			Update.Running -> false
			else -> true
		}

/**
 * Yields f's result, or null without calling f when valueOrNull is null.
 */
inline fun <E, V, A> State<E, V>.onValue(f: (V) -> A) =
		valueOrNull?.let { f(it) }

inline fun <E, V, A> State<E, V>.onError(f: (E) -> A) =
		when (this) {
			is State.Failure -> f(value)
			else -> null
		}

/**
 * A PublishSubject delivers only items sent after subscribing; cache gives a BehaviorSubject,
 * which replays its latest item, or init, to each new subscriber.
 */
inline fun <reified A> event() = PublishSubject.create<A>()

inline fun <reified A> cache() = BehaviorSubject.create<A>()
inline fun <reified A> cache(init: A) = BehaviorSubject.create(init)

/**
 * Emits a mapped value only when it differs by equals from the previous one, so f results 1, 1, 2
 * emit 1, 2.
 */
fun <T, R> Observable<T>.select(f: (T) -> R) = map(f)
		.distinctUntilChanged()

/**
 * combineLatest emits nothing until every source has emitted once, then emits on each later item
 * from any source.
 */
fun <A, B> latestToPair(x: Observable<A>, y: Observable<B>) =
		Observable.combineLatest(x, y, { a: A, b: B -> a to b })

fun <A, B, C> latestToTriple(x: Observable<A>, y: Observable<B>, z: Observable<C>) =
		Observable.combineLatest(x, y, z, { a: A, b: B, c: C -> Triple(a, b, c) })

inline fun <reified A, B> latestToList(x: List<Observable<A>>,
																			 crossinline combine: (List<A>) -> B) =
		Observable.combineLatest(x) { os -> combine(os.toList() as List<A>) }

inline fun <reified A, B> latestToList(x: Array<Observable<A>>,
																			 crossinline combine: (List<A>) -> B) =
		latestToList(x.toList(), combine)

inline fun <reified A, reified B, reified C, reified D> latestToQuadruple(
		o1: Observable<A>,
		o2: Observable<B>,
		o3: Observable<C>,
		o4: Observable<D>) =
		Observable.combineLatest(o1, o2, o3, o4) { a, b, c, d -> Quadruple(a, b, c, d) }

@Suppress("UNCHECKED_CAST")
fun <T : Any> Observable<out T?>.filterNotNull(): Observable<T> =
		filter { it != null } as Observable<T>

@Suppress("UNCHECKED_CAST")
fun <T> Observable<out T>.filterNotNulla(): Observable<T> =
		filter { it != null } as Observable<T>

/**
 * take(1) runs before the null filter, so a null first item means f is never called; the
 * Subscription is returned.
 */
fun <A> Observable<out A>.takeOne(f: (A) -> Unit) =
		take(1)
				.filterNotNulla()
				.subscribe { f(it) }

/**
 * Here f receives the first item even when it is null.
 */
fun <A> Observable<A>.takeOneNullable(f: (A) -> Unit) =
		take(1)
				.subscribe { f(it) }

inline fun <reified T> T.asObservable() = Observable.just(this)
