/*
 * Holds a geographic fix: coordinates, accuracy and its timestamp.
 */
package events

import units.Timestamp

data class Location(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val timestamp: Timestamp
)
