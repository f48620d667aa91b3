/*
 * Card capture mode; constant names must equal the JSON text exactly.
 */
package user

enum class IdentityCardCaptureMode {
    on,
    off,
    auto
}
