/*
 * Face capture mode; constant names must equal the JSON text exactly.
 */
package user

enum class FaceCaptureMode {
    on,
    off,
    auto
}
