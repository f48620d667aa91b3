/*
 * A single key and value string pair, used in lists by DocumentModel and RegistrationDocument.
 */
package users

data class ModelProperty( val key: String, val value: String)
