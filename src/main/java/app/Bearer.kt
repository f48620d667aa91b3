/*
 * A bearer token paired with the time it was obtained.
 */
package app

import units.Timestamp

data class Bearer(
    val value: String,
    val timestamp: Timestamp
)
