/*
 * Tracks a network request as running, idle or failed with an ApiError.
 */
package state

import api.ApiError

sealed class NetworkUpdate {
    /**
     * Data-class equality means a Failure never counts as either running state.
     */
    fun isRunningBackground() = this == Running(isBackground = true)
    fun isRunningForeground() = this == Running(isBackground = false)

    data class Running(val isBackground: Boolean) : NetworkUpdate()

    object NotRunning : NetworkUpdate()

    data class Failure(
        val isBackground: Boolean,
        val value: ApiError,
    ) : NetworkUpdate()
}
