/*
 * Lists user rights; constant names are lowercase snake_case, so each name() string keeps that
 * exact form.
 */
package app.core.user

enum class Right {
    register_user,
    list_users,
    dot_mobile,
    approval_access,
    own_web_terminal_attendance,
    face_recognition,
    assisted_clock_in_clock_out_without_face,
    assisted_clock_in_clock_out_with_face,
}
