/*
 * Identifies a device by its uuid and name.
 */
package app

data class Device(
    val uuid: String,
    val name: String
)
