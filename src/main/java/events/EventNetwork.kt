/*
 * Names a wireless network by its SSID and BSSID, neither of which can be null.
 */
package events

data class EventNetwork(
    val ssid: String,
    val bssid: String
)
