/*
 * Simple value that holds a single error message text.
 */
package api

data class Error(val message: String)
