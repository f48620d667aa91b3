/*
 * A message carrying a function that turns an AppState into the next state plus an IO.
 */
package app

import functional.IO
import kotlin.Pair

data class DataLoaded(
    val update: (AppState) -> Pair<AppState, IO>
) : Msg
