package state

import api.ApiError
import units.Timestamp

/**
 * Nothing with out variance lets Null, Loading and Failure fit any NetworkData<A>.
 */
sealed class NetworkData<out A> {

    object Null : NetworkData<Nothing>()

    object Loading : NetworkData<Nothing>()

    data class Failure(val value: ApiError) : NetworkData<Nothing>()

    data class Value<out A>(val value: A, val update: NetworkUpdate, val loadMore: LoadMore?) : NetworkData<A>()
}

data class LoadMore(val loadMore: NetworkUpdate, val canLoadMore: Boolean, val offset: Long)

data class DataState<out V>(
    val fetchedAt: Timestamp,
    val refresh: Update<ApiError>,
    val update: Update<ApiError>,
    val loadMore: Update<ApiError>,
    val canLoadMore: Boolean,
    val offset: Long,
    val data: V
)

fun <E, V> State<E, V>?.getValueOrNull(): V? = this?.valueOrNull
