/*
 * Identifies a network by its name and MAC address.
 */
package events

data class Network(
    val name: String,
    val macAddress: String
)
