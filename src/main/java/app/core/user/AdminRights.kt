/*
 * Lists administrative rights; update is the only constant.
 */
package app.core.user

enum class AdminRights {
    update,
}
