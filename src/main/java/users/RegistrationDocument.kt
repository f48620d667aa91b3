/*
 * Bundles DocumentImage entries, metadata id strings and ModelProperty pairs in three lists whose
 * sizes nothing ties together.
 */
package users

data class RegistrationDocument(val image: List<DocumentImage>, val modelMetadataIds: List<String>, val modelProperties: List<ModelProperty>)
