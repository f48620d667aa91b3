/*
 * Pairs a name string with a base64 string as one immutable value, compared field by field.
 */
package users

data class DocumentImage(val name: String, val base64: String)
