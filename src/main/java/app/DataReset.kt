/*
 * A message whose update maps an AppState to a new state and an IO to run.
 */
package app

import functional.IO
import kotlin.Pair

data class DataReset(
    val update: (AppState) -> Pair<AppState, IO>
) : Msg
