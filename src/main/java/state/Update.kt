/*
 * Tracks an update as idle, running or failed with an error of type E.
 */
package state

sealed class Update<out E> {
    object NotRunning : Update<Nothing>()

    object Running : Update<Nothing>()

    data class Failure<out E>(
        val value: E,
    ) : Update<E>()
}
