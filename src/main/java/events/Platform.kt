/*
 * Lists the platform values an event can carry, including unknown.
 */
package events

enum class Platform {
    mobile,
    terminal,
    face,
    manual,
    unknown
}
