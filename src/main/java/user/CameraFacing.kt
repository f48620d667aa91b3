/*
 * Camera side choice, matched by valueOf against lowercase JSON strings.
 */
package user

enum class CameraFacing {
    front,
    back
}
