/*
 * Pairs a scanUri string with a base64 string; equality and hashing use both fields.
 */
package users

data class ImageEncodeResult(val  scanUri: String, val  base64: String)
