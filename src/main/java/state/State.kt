/*
 * Holds a loading, failed or loaded result; covariant Nothing slots let Loading fit any State.
 */
package state

sealed class State<out E, out V> {

    object Loading : State<Nothing, Nothing>()

    data class Failure<out E>(val value: E) : State<E, Nothing>()

    data class Value<out V>(val value: V) : State<Nothing, V>()
}
