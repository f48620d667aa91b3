/*
 * Manages loading remote data inside an immutable app state, using two models: a `State` holding a
 * `DataState` with `Update` flags, and a `NetworkData` slot reached through a `Lens` or `Optional`
 * into `AppState`. Each start function returns a new state together with the `IO` to run. That
 * `IO` (usually `httpIo`) turns the HTTP result into a message. The `*FinishedMsg` and
 * `resetDataMsg` builders return `DataLoaded`/`DataReset` values, which later write the outcome
 * back through the same lens. Loading and Running markers are set before the request starts and
 * cleared by the finish message, so a repeated call made meanwhile gets `noIo` instead of a
 * duplicate request.
 */
package state

import api.ApiError
import app.AppState
import app.DataLoaded
import app.DataReset
import app.Msg
import functional.IO
import functional.Result
import functional.httpIo
import functional.ios
import functional.noIo
import http.Http
import json.Json
import units.isOlderThan
import units.minutes
import units.now
import zoom.Lens
import zoom.Optional
import zoom.Prism
import zoom.compose
import zoom.modify

/**
 * Only `State.Value` yields its content; `Loading` and `Failure` both give null, so a `Value` that
 * wraps null cannot be told apart from having no value.
 */
val <E, V> State<E, V>.valueOrNull: V?
    get() {
        return when (this) {
            is State.Value -> this.value
            else -> null
        }
    }

/**
 * Returns null without calling `f` unless there is a value; a null returned by `f` itself looks
 * the same to the caller.
 */
inline fun <E, V, A> State<E, V>.onValue(f: (V) -> A): A? {
    val valueOrNull = this.valueOrNull ?: return null

    return f(valueOrNull)
}

/**
 * Same as `onValue`, but it also accepts a null `State` and treats it like the no-value case.
 */
inline fun <E, V, A> State<E, V>?.ifValue(f: (V) -> A): A? {
    if (this == null) {
        return null
    }

    val valueOrNull = this.valueOrNull ?: return null

    return f(valueOrNull)
}

/**
 * Success becomes `Value` and Failure keeps its error in `State.Failure`; this conversion never
 * produces `Loading`.
 */
fun <E, V> Result<E, V>.toState(): State<E, V> {
    return when (this) {
        is Result.Success -> State.Value(
            value = value
        )
        is Result.Failure -> State.Failure(value)
    }
}

/**
 * Drops the success value: a finished request means the flag goes back to `NotRunning`, while a
 * failure stores the error in the flag. This suits the `refresh`, `update` and `loadMore` fields
 * of `DataState`.
 */
fun <E, V> Result<E, V>.toUpdate(): Update<E> {
    return when (this) {
        is Result.Success -> Update.NotRunning
        is Result.Failure -> Update.Failure(value)
    }
}

/**
 * On success this builds a fresh `DataState` stamped with `now()` and with all three flags idle.
 * The defaults are `canLoadMore` true and `offset` 0. The `fetchedAt` stamp is what the default
 * five-minute staleness check in `load` below compares against.
 */
fun <E, V> Result<E, V>.toDataState(
    canLoadMore: (V) -> Boolean = { true },
    offset: (V) -> Long = { 0 }
): State<E, DataState<V>> {
    return when (this) {
        is Result.Success -> State.Value(
            DataState(
                fetchedAt = now(),
                refresh = Update.NotRunning,
                update = Update.NotRunning,
                loadMore = Update.NotRunning,
                canLoadMore = canLoadMore(this.value),
                offset = offset(this.value),
                data = this.value
            )
        )
        is Result.Failure -> State.Failure(value)
    }
}

/**
 * Starts a fetch only when the slot is `Null` or `Failure`: the slot becomes `Loading` and
 * `httpIo` is returned. The default message stores the result through `loadFinishedMsg` and then
 * runs `endMessages`. When the slot is `Loading` or `Value`, the state is written back unchanged
 * with `noIo`, so cached data is not refetched and an in-flight request is not duplicated.
 */
fun <A> Lens<AppState, NetworkData<A>>.load(
    appState: AppState,
    request: Http,
    parse: (Json) -> A,
    endMessages: List<Msg> = emptyList(),
    message: (Result<ApiError, A>) -> Msg = {
        loadFinishedMsg(it, ios { endMessages })
    }
): Pair<AppState, IO> {
    val networkData = this.get(appState)
    return when (networkData) {
        is NetworkData.Null, is NetworkData.Failure -> Pair(
            this.set(appState, NetworkData.Loading),
            httpIo(
                request = request,
                parse = parse,
                message = message
            )
        )
        else -> Pair(this.set(appState, networkData), noIo)
    }
}

/**
 * Same gating as `load`, but the default completion message also queues `resetDataMsg` for this
 * same slot, which sets it back to `NetworkData.Null`. That reset comes ahead of `endMessages` and
 * is queued whether the request succeeded or failed.
 */
fun <A> Lens<AppState, NetworkData<A>>.loadAndReset(
    appState: AppState,
    request: Http,
    parse: (Json) -> A,
    endMessages: List<Msg> = emptyList(),
    message: (Result<ApiError, A>) -> Msg = {
        loadFinishedMsg(it, ios { listOfNotNull(resetDataMsg()) + endMessages })
    }
): Pair<AppState, IO> {
    val networkData = this.get(appState)
    return when (networkData) {
        is NetworkData.Null, is NetworkData.Failure -> Pair(
            this.set(appState, NetworkData.Loading),
            httpIo(
                request = request,
                parse = parse,
                message = message
            )
        )
        else -> Pair(this.set(appState, networkData), noIo)
    }
}

/**
 * Like `loadAndReset`, except the reset to `Null` is queued only when the result is a `Success`.
 * On failure only `endMessages` follow, so the stored `Failure` stays in the slot.
 */
fun <A> Lens<AppState, NetworkData<A>>.loadAndResetOnValue(
    appState: AppState,
    request: Http,
    parse: (Json) -> A,
    endMessages: List<Msg> = emptyList(),
    message: (Result<ApiError, A>) -> Msg = {
        loadFinishedMsg(
            it,
            ios {
                (if (it is Result.Success) listOf(resetDataMsg()) else emptyList()) + endMessages
            }
        )
    }
): Pair<AppState, IO> {
    val networkData = this.get(appState)
    return when (networkData) {
        is NetworkData.Null, is NetworkData.Failure -> Pair(
            this.set(appState, NetworkData.Loading),
            httpIo(
                request = request,
                parse = parse,
                message = message
            )
        )
        else -> Pair(this.set(appState, networkData), noIo)
    }
}

/**
 * Optional variant of `loadAndReset`. A null from `get`, meaning the optional target is absent, is
 * handled like `Null` or `Failure` and starts a request.
 */
fun <A> Optional<AppState, NetworkData<A>>.loadAndReset(
    appState: AppState,
    request: Http,
    parse: (Json) -> A,
    endMessages: List<Msg> = emptyList(),
    message: (Result<ApiError, A>) -> Msg = {
        loadFinishedMsg(it, ios { listOfNotNull(resetDataMsg()) + endMessages })
    }
): Pair<AppState, IO> {
    val networkData = this.get(appState)
    return when (networkData) {
        null, is NetworkData.Null, is NetworkData.Failure -> Pair(
            this.set(appState, NetworkData.Loading),
            httpIo(
                request = request,
                parse = parse,
                message = message
            )
        )
        else -> Pair(this.set(appState, networkData), noIo)
    }
}

/**
 * Optional variant of `load`; an absent target (null from `get`) also starts a request.
 */
fun <A> Optional<AppState, NetworkData<A>>.load(
    appState: AppState,
    request: Http,
    parse: (Json) -> A,
    endMessages: List<Msg> = emptyList(),
    message: (Result<ApiError, A>) -> Msg = {
        loadFinishedMsg(it, ios { endMessages })
    }
): Pair<AppState, IO> {
    val networkData = this.get(appState)
    return when (networkData) {
        null, is NetworkData.Null, is NetworkData.Failure -> Pair(
            this.set(appState, NetworkData.Loading),
            httpIo(
                request = request,
                parse = parse,
                message = message
            )
        )
        else -> Pair(this.set(appState, networkData), noIo)
    }
}

/**
 * `Null` or `Failure` starts a full load, marking the slot `Loading`. `Loading` is left alone with
 * `noIo`. A `Value` keeps its data while `update` is marked `Running(isBackground)` and `loadMore`
 * is cleared. The default message checks the `appState` passed to this call, before it was
 * changed. Example: if the slot held a `Value`, the reply goes through `updateFinishedMsg`; if it
 * held `Failure`, the reply goes through `loadFinishedMsg` and replaces the slot.
 */
fun <A> Lens<AppState, NetworkData<A>>.update(
    appState: AppState,
    request: Http,
    parse: (Json) -> A,
    isBackground: Boolean = true,
    message: (Result<ApiError, A>) -> Msg = {
        if (this.get(appState) is NetworkData.Value) {
            updateFinishedMsg(it, isBackground = isBackground)
        } else {
            loadFinishedMsg(it)
        }
    }
): Pair<AppState, IO> {
    val networkData = this.get(appState)
    return when (networkData) {
        is NetworkData.Null, is NetworkData.Failure -> Pair(
            this.set(appState, NetworkData.Loading),
            httpIo(request, parse, message)
        )
        is NetworkData.Loading -> Pair(this.set(appState, networkData), noIo)
        is NetworkData.Value -> {
            // A refresh already in flight blocks a second one; its own finish message will clear
            // the flag.
            if (networkData.update is NetworkUpdate.Running) {
                Pair(this.set(appState, networkData), noIo)
            } else {
                Pair(
                    this.set(
                        appState,
                        networkData.copy(update = NetworkUpdate.Running(isBackground), loadMore = null)
                    ),
                    httpIo(request, parse, message)
                )
            }
        }
    }
}

/**
 * Optional variant of `update`. A missing target is treated like `Null` and triggers a full load.
 */
fun <A> Optional<AppState, NetworkData<A>>.update(
    appState: AppState,
    request: Http,
    parse: (Json) -> A,
    isBackground: Boolean = true,
    message: (Result<ApiError, A>) -> Msg = {
        if (this.get(appState) is NetworkData.Value) {
            updateFinishedMsg(it, isBackground = isBackground)
        } else {
            loadFinishedMsg(it)
        }
    }
): Pair<AppState, IO> {
    val networkData = this.get(appState)
    return when (networkData) {
        null, is NetworkData.Null, is NetworkData.Failure -> Pair(
            this.set(appState, NetworkData.Loading),
            httpIo(request, parse, message)
        )
        is NetworkData.Loading -> Pair(this.set(appState, networkData), noIo)
        is NetworkData.Value -> {
            if (networkData.update is NetworkUpdate.Running) {
                Pair(this.set(appState, networkData), noIo)
            } else {
                Pair(
                    this.set(
                        appState,
                        networkData.copy(update = NetworkUpdate.Running(isBackground), loadMore = null)
                    ),
                    httpIo(request, parse, message)
                )
            }
        }
    }
}

/**
 * Paged loading. With no data yet, or after a failure, the first page is requested at offset 0,
 * not `initOffset`. With a `Value`, the next page is requested unless one is already running. The
 * default message appends the page through `loadMoreFinishedMsg`. `canLoadMore` is recorded but
 * not consulted here, so callers decide whether another page should be asked for.
 */
fun <A> Optional<AppState, NetworkData<A>>.loadMore(
    appState: AppState,
    request: (Long) -> Http,
    parse: (Json) -> A,
    canLoadMore: (A) -> Boolean,
    newOffset: (Long, A) -> Long,
    append: (A, A) -> A,
    initOffset: Long,
    message: (Result<ApiError, A>) -> Msg = {
        loadMoreFinishedMsg(it, canLoadMore, newOffset, append)
    }
): Pair<AppState, IO> {
    val networkData = this.get(appState)
    return when {
        networkData is NetworkData.Null || networkData == null -> Pair(
            this.set(appState, NetworkData.Loading),
            httpIo(request(0), parse, message)
        )
        networkData is NetworkData.Failure -> Pair(
            this.set(appState, NetworkData.Loading),
            httpIo(request(0), parse, message)
        )
        // A first page still loading blocks paging requests until it finishes.
        networkData is NetworkData.Loading -> Pair(this.set(appState, networkData), noIo)
        networkData is NetworkData.Value -> {
            // A page request already in flight makes this call a no-op with `noIo`.
            if (networkData.loadMore?.loadMore is NetworkUpdate.Running) {
                Pair(this.set(appState, networkData), noIo)
            } else {
                // If no `LoadMore` record exists yet, one is created starting at `initOffset`;
                // this happens after `toNetworkData` or after an update cleared it. Example: with
                // `initOffset` 20, the first call records offset 20 and sends `request(20)`, and a
                // successful reply then advances the offset through `newOffset(20, page)`.
                val newData = networkData.copy(
                    loadMore = networkData.loadMore?.copy(
                        loadMore = NetworkUpdate.Running(false)
                    ) ?: LoadMore(
                        loadMore = NetworkUpdate.Running(false),
                        canLoadMore = true,
                        offset = initOffset
                    )
                )

                Pair(
                    this.set(appState, newData),
                    httpIo(
                        request = request(networkData.loadMore?.offset ?: initOffset),
                        parse = parse,
                        message = message
                    )
                )
            }
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * When applied, this modifies the slot only through `valueState`, so it acts only if the slot
 * holds a `Value`. On success the page is merged with `append(old, new)`, the flag is cleared, and
 * `canLoadMore` and `offset` are recomputed from the reply. The `!!` sits inside `?.copy`, so it
 * is evaluated only when `loadMore` is non-null. If `loadMore` was cleared in the meantime, the
 * value is still appended but no paging record is kept. On failure the existing value stays and
 * the error is recorded as a foreground failure.
 */
fun <A> Optional<AppState, NetworkData<A>>.loadMoreFinishedMsg(
    result: Result<ApiError, A>,
    canLoadMore: (A) -> Boolean,
    newOffset: (Long, A) -> Long,
    append: (A, A) -> A,
    nextIo: IO = noIo
): DataLoaded {
    return DataLoaded { appState ->
        val newState = modify(this.valueState, appState) { prev ->
            when (result) {
                is Result.Success -> {
                    prev.copy(
                        value = append(prev.value, result.value),
                        loadMore = prev.loadMore?.copy(
                            loadMore = NetworkUpdate.NotRunning,
                            canLoadMore = canLoadMore(result.value),
                            offset = newOffset(prev.loadMore!!.offset, result.value)
                        )
                    )
                }
                is Result.Failure -> {
                    prev.copy(
                        loadMore = prev.loadMore?.copy(
                            loadMore = NetworkUpdate.Failure(false, result.value)
                        )
                    )
                }
            }
        }
        Pair(
            newState,
            nextIo
        )
    }
}

/**
 * Overwrites the whole slot with the converted result, so a failure replaces any value that was
 * there before.
 */
fun <A> Lens<AppState, NetworkData<A>>.loadFinishedMsg(
    result: Result<ApiError, A>,
    nextIo: IO = noIo
): DataLoaded {
    return DataLoaded { appState ->
        Pair(
            this.set(appState, result.toNetworkData()),
            nextIo
        )
    }
}

/**
 * Optional variant of `loadFinishedMsg` with the same overwrite behaviour.
 */
fun <A> Optional<AppState, NetworkData<A>>.loadFinishedMsg(
    result: Result<ApiError, A>,
    nextIo: IO = noIo
): DataLoaded {
    return DataLoaded { appState ->
        Pair(
            this.set(appState, result.toNetworkData()),
            nextIo
        )
    }
}

/**
 * Setting the slot to `Null` makes the next `load` or `update` call fetch again, since both start
 * requests on `Null`.
 */
fun <A> Lens<AppState, NetworkData<A>>.resetDataMsg(
    nextIo: IO = noIo
): DataReset {
    return DataReset { appState ->
        Pair(
            this.set(appState, NetworkData.Null),
            nextIo
        )
    }
}

/**
 * Optional variant of `resetDataMsg`.
 */
fun <A> Optional<AppState, NetworkData<A>>.resetDataMsg(
    nextIo: IO = noIo
): DataReset {
    return DataReset { appState ->
        Pair(
            this.set(appState, NetworkData.Null),
            nextIo
        )
    }
}

/**
 * Applies only while the slot holds a `Value`. Success replaces the value wholesale and clears the
 * flag. Failure keeps the old value and records the error, tagged with `isBackground`. Both cases
 * drop `loadMore`, so later paging restarts from `initOffset`.
 */
fun <A> Lens<AppState, NetworkData<A>>.updateFinishedMsg(
    result: Result<ApiError, A>,
    nextIo: IO = noIo,
    isBackground: Boolean = true
): DataLoaded {
    return DataLoaded { appState ->
        val newState = modify(this.valueState, appState) { prev ->
            when (result) {
                is Result.Success -> {
                    prev.copy(
                        value = result.value,
                        update = NetworkUpdate.NotRunning,
                        loadMore = null
                    )
                }
                is Result.Failure -> {
                    prev.copy(
                        update = NetworkUpdate.Failure(isBackground, result.value),
                        loadMore = null
                    )
                }
            }
        }
        Pair(
            newState,
            nextIo
        )
    }
}

/**
 * Optional variant of `updateFinishedMsg` with the same rules.
 */
fun <A> Optional<AppState, NetworkData<A>>.updateFinishedMsg(
    result: Result<ApiError, A>,
    nextIo: IO = noIo,
    isBackground: Boolean = true
): DataLoaded {
    return DataLoaded { appState ->
        val newState = modify(this.valueState, appState) { prev ->
            when (result) {
                is Result.Success -> {
                    prev.copy(
                        value = result.value,
                        update = NetworkUpdate.NotRunning,
                        loadMore = null
                    )
                }
                is Result.Failure -> {
                    prev.copy(
                        update = NetworkUpdate.Failure(isBackground, result.value),
                        loadMore = null
                    )
                }
            }
        }
        Pair(
            newState,
            nextIo
        )
    }
}

/**
 * A successful result starts with no update running and no paging record; `loadMore` creates that
 * record on its first call.
 */
fun <V> Result<ApiError, V>.toNetworkData(): NetworkData<V> {
    return when (this) {
        is Result.Failure ->
            NetworkData.Failure(value)
        is Result.Success ->
            NetworkData.Value(
                value = value,
                update = NetworkUpdate.NotRunning,
                loadMore = null
            )
    }
}

/**
 * Matches only the `Value` case of `NetworkData`. The rebuild function returns its argument
 * unchanged because a `Value` already is a `NetworkData`.
 */
fun <A> maybeValue(): Prism<NetworkData<A>, NetworkData.Value<A>> =
    Prism(
        tryGet = { a -> a as? NetworkData.Value<A> },
        modify = { b -> b }
    )

/**
 * Narrows a `NetworkData` lens to its `Value` case, which is what the finish messages modify.
 */
val <A, B> Lens<A, NetworkData<B>>.valueState: Optional<A, NetworkData.Value<B>>
    get() {
        return this compose maybeValue<B>()
    }

/**
 * Same narrowing for an `Optional` that already may have no target.
 */
val <A, B> Optional<A, NetworkData<B>>.valueState: Optional<A, NetworkData.Value<B>>
    get() {
        return this compose maybeValue<B>()
    }

/**
 * `Loading`, `Failure` and null hold no `V`, so they are returned as they are and only their type
 * parameter is recast. Only `Value` runs `f`.
 */
@Suppress("UNCHECKED_CAST")
fun <E, V, V2> State<E, V>?.map(f: (V) -> V2): State<E, V2>? {
    return when (this) {
        is State.Value -> State.Value(f(this.value))
        is State.Loading, is State.Failure, null -> this as State<E, V2>?
    }
}

/**
 * Null or `Failure` moves to `Loading` and returns `loader`, while `Loading` returns `noIo`. A
 * `Value` is dropped to `Loading` and reloaded only when `reloadIf` holds; the default always
 * reloads.
 */
fun <A, B> State<A, B>?.loadData(
    reloadIf: (B) -> Boolean = { true },
    loader: IO
): Pair<State<A, B>, IO> {
    val (newState, nextIo) = when (this) {
        null -> Pair(State.Loading, loader)
        is State.Loading -> Pair(this, noIo)
        is State.Failure -> Pair(State.Loading, loader)
        is State.Value ->
            if (reloadIf(this.value)) {
                Pair(State.Loading, loader)
            } else {
                Pair(this, noIo)
            }
    }
    return Pair(newState, nextIo)
}

/**
 * Unlike `loadData`, an existing `Value` stays visible and is only marked as updating, through
 * `update`. Example with the default check: data fetched six minutes ago gets `update = Running`
 * plus `loader`, while data fetched two minutes ago is returned with `noIo`.
 */
fun <A, B> State<A, DataState<B>>?.load(
    updateIf: (DataState<B>) -> Boolean = { it.fetchedAt.isOlderThan(5.minutes) },
    loader: IO
): Pair<State<A, DataState<B>>?, IO> {
    val (newState, nextIo) = when (this) {
        null -> Pair(State.Loading, loader)
        is State.Loading -> Pair(this, noIo)
        is State.Failure -> Pair(State.Loading, loader)
        is State.Value ->
            this.update(loader, updateIf(this.value))
    }
    return Pair(newState, nextIo)
}

/**
 * Same as `load`, but a `Failure` is kept and not retried, so the error stays in place until
 * something else replaces it.
 */
fun <A, B> State<A, DataState<B>>?.loadWithoutFailure(
    updateIf: (DataState<B>) -> Boolean = { it.fetchedAt.isOlderThan(5.minutes) },
    loader: IO
): Pair<State<A, DataState<B>>?, IO> {
    val (newState, nextIo) = when (this) {
        null -> Pair(State.Loading, loader)
        is State.Loading -> Pair(this, noIo)
        is State.Failure -> Pair(this, noIo)
        is State.Value ->
            this.update(loader, updateIf(this.value))
    }
    return Pair(newState, nextIo)
}

/**
 * Non-`Value` states pass through unchanged. A running refresh or update blocks this call.
 * Otherwise, when `updateIf` is true, `update` is set to `Running` and `loader` is returned; the
 * result handler is expected to set the flag back, for example with `toUpdate`.
 */
fun <A, B> State<A, DataState<B>>?.update(
    loader: IO,
    updateIf: Boolean
): Pair<State<A, DataState<B>>?, IO> {
    return when (this) {
        is State.Value -> {
            if (this.value.refresh is Update.Running || this.value.update is Update.Running) {
                Pair(this, noIo)
            } else {
                if (updateIf) {
                    Pair(
                        this.copy(
                            value = this.value.copy(
                                update = Update.Running
                            )
                        ),
                        loader
                    )
                } else {
                    Pair(this, noIo)
                }
            }
        }
        else -> Pair(this, noIo)
    }
}

/**
 * Checks only the `refresh` flag, so a refresh may start while an update is running, and staleness
 * plays no part.
 */
fun <A, B> State<A, DataState<B>>?.refresh(
    loader: IO
): Pair<State<A, DataState<B>>?, IO> {
    return when (this) {
        is State.Value -> {
            if (this.value.refresh is Update.Running) {
                Pair(this, noIo)
            } else {
                Pair(
                    this.copy(
                        value = this.value.copy(
                            refresh = Update.Running
                        )
                    ),
                    loader
                )
            }
        }
        else -> Pair(this, noIo)
    }
}

/**
 * Skips when any of the three flags is running or `canLoadMore` is false. `loader` receives the
 * current `DataState` so it can read values such as `offset` when building the page request.
 */
fun <A, B> State<A, DataState<B>>?.loadMore(
    loader: (DataState<B>) -> IO
): Pair<State<A, DataState<B>>?, IO> {
    return when (this) {
        is State.Value -> {
            if (
                this.value.loadMore is Update.Running || this.value.refresh is Update.Running || this.value.update is Update.Running || !this.value.canLoadMore
            ) {
                Pair(this, noIo)
            } else {
                Pair(
                    this.copy(
                        value = this.value.copy(
                            loadMore = Update.Running
                        )
                    ),
                    loader(this.value)
                )
            }
        }
        else -> Pair(this, noIo)
    }
}
