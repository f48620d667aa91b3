/*
 * Pairs a format string with photo data that is held as a String.
 */
package app.core.user

data class Photo(
    val format: String,
    val data: String,
)
